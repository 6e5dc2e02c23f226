/*
 * Binds each Address to a row that shows the address text and, when a phone exists, a button with
 * the phone in national format. Clicking the button passes the raw phone to the
 * AddressClickListener given at construction. The adapter starts with an empty list, so it has
 * zero rows until setAddressList replaces the list and refreshes every row.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressListFragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.R;

public class RecyclerAddressListAdapter extends RecyclerView.Adapter<ViewHolderAddress> {

    private Context context;
    /**
     * This field and address are overwritten on every bind and hold only the last bound row; the
     * click handlers do not depend on them.
     */
    private ViewHolderAddress holderAddress;
    private List<Address> addressList;
    private AddressClickListener addressClickListener;
    private Address address;


    public RecyclerAddressListAdapter(Context context, AddressClickListener cl) {
        this.context = context;
        addressList = new ArrayList<>();
        addressClickListener = cl;
    }

    public void setAddressList(List<Address> addressList) {
        // Stores the caller's list itself rather than a copy, so later changes to it appear only
        // after another notify.
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolderAddress onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolderAddress(view);
    }

    /**
     * The phone is captured per row, so each button reports its own number even though the address
     * field changes on every bind.
     */
    private View.OnClickListener onButtonClickListener(final String phoneNumber){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addressClickListener.onButtonClick(phoneNumber);
            }
        };
    }

    @Override
    public void onBindViewHolder(ViewHolderAddress holder, int position) {
        holderAddress = holder;
        address = addressList.get(position);

        holderAddress.getTextViewAddress().setText(address.getAddressString());

        if (address.getPhone() != null) {
            // getInstance returns the library's shared instance, so no new util is built per bind.
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

            try {
                // Parses with the region from string_call_locale and shows the national format. If
                // parsing fails, the trace is printed and the button shows the phone as given.
                Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(address.getPhone(), context.getString(R.string.string_call_locale));
                holderAddress.getTransparentButtonPhone().setText(phoneNumberUtil
                        .format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
            } catch (NumberParseException e) {
                e.printStackTrace();
                holderAddress.getTransparentButtonPhone().setText(address.getPhone());
            }

            // a recycled holder may have had its button hidden
            holderAddress.getTransparentButtonPhone().setVisibility(View.VISIBLE);
            // The raw stored phone, not the formatted text, goes to the click listener.
            holderAddress.getTransparentButtonPhone().setOnClickListener(onButtonClickListener(address.getPhone()));
        } else {
            // A row without a phone hides its button, and the button takes up no space.
            holderAddress.getTransparentButtonPhone().setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Returns zero before the first setAddressList, because the constructor starts with an
        // empty list.
        return addressList.size();
    }
}
