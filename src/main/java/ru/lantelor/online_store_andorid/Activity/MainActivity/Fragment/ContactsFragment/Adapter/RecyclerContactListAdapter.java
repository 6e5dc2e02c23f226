/*
 * Turns a list of ContactItem objects into a RecyclerView of contact rows, choosing a row layout
 * from each item's integer type. getItemViewType passes the type through unchanged,
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills the holder
 * after checking its exact class. Types 2, 3 and 4 share one contact row, 6 and 7 share the link
 * row, and 1, 5, 8 and 9 each have their own. Clickable views hand their ContactItem to the
 * ContactsListListener given at construction, so the adapter only displays data and leaves every
 * action to its owner.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder.ViewHolderContacts;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder.ViewHolderHeaderSection;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder.ViewHolderItemOurAddress;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder.ViewHolderItemUrl;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder.ViewHolderLogo;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder.ViewHolderSocialNetwork;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.ContactsListListener;
import ru.lantelor.online_store_andorid.Model.Class.ContactBuilder.ContactItem;
import ru.lantelor.online_store_andorid.R;

public class RecyclerContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, to read the phone region string and as the Glide context, so it
     * must be non-null before rows are created.
     */
    private Context context;
    /**
     * Starts empty so getItemCount returns zero before setContactItemList runs; setContactItemList
     * replaces the reference outright.
     */
    private List<ContactItem> contactItemList;
    private ContactsListListener listener;

    public RecyclerContactListAdapter(Context context, ContactsListListener listener) {

        this.context = context;
        contactItemList = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list and redraws every row; the list must not be null because
     * getItemCount calls size on it.
     */
    public void setContactItemList(List<ContactItem> contactItemList) {
        this.contactItemList = contactItemList;
        notifyDataSetChanged();
    }

    /**
     * Returns the number in NATIONAL format for the region named by the string_call_locale
     * resource, or an empty string when the input is null or cannot be parsed, so callers never
     * receive null.
     */
    private String getTextFormatPhone(String contactPhone) {

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // There are two formats: E164 and NATIONAL. E164 is the full phone number, including the country code, and produces an unambiguous phone number.
        // NATIONAL is the format that one would dial from in the same country.

        String phoneNumber = contactPhone;
        PhoneNumber numberProto;

        if (phoneNumber != null) {

            try {
                // The region only matters for numbers without a leading plus sign; a number that
                // carries its own country code is parsed as written.
                numberProto = phoneUtil.parse(phoneNumber, context.getString(R.string.string_call_locale));
                phoneNumber = phoneUtil.format(numberProto, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            } catch (NumberParseException e) {
                System.err.println("NumberParseException was thrown: " + e.toString());
                // A parse failure blanks the number instead of showing the raw text.
                phoneNumber = "";
            }
        } else {
            phoneNumber = "";
        }

        return phoneNumber;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder = null;
        View v;

        // View types are the ContactItem types returned by getItemViewType, so each case here must
        // match a value produced there.
        switch (viewType) {

            // Email, web site and phone rows share one layout and holder; showContact formats the
            // phone type (4) differently when binding.
            case 2:
            case 3:
            case 4:
                v = inflater.inflate(R.layout.item_contact, parent, false);
                viewHolder = new ViewHolderContacts(v);
                break;
            case 8:
                v = inflater.inflate(R.layout.item_contact_logo, parent, false);
                viewHolder = new ViewHolderLogo(v);
                break;
            case 9:
                v = inflater.inflate(R.layout.item_social_network, parent, false);
                viewHolder = new ViewHolderSocialNetwork(v);
                break;
            case 5:
                v = inflater.inflate(R.layout.item_contact_our_address, parent, false);
                viewHolder = new ViewHolderItemOurAddress(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.header_section_item, parent, false);
                viewHolder = new ViewHolderHeaderSection(v);
                break;
            // Privacy policy (6) and developer site (7) both use the link layout; the fragment's
            // openWebView tells them apart.
            case 6:
                v = inflater.inflate(R.layout.item_contact_urls, parent, false);
                viewHolder = new ViewHolderItemUrl(v);
                break;
            case 7:
                v = inflater.inflate(R.layout.item_contact_urls, parent, false);
                viewHolder = new ViewHolderItemUrl(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders are matched by exact class, so at most one of the branches below runs for a
        // given row.
        ContactItem contactItem = contactItemList.get(position);

        if (holder.getClass() == ViewHolderContacts.class)
            showContact(((ViewHolderContacts) holder), contactItem, position);
        if (holder.getClass() == ViewHolderSocialNetwork.class)
            showSocialNetwork(((ViewHolderSocialNetwork) holder), contactItem, position);
        if (holder.getClass() == ViewHolderHeaderSection.class)
            showSectionHeader(((ViewHolderHeaderSection) holder), contactItem);
        if (holder.getClass() == ViewHolderItemUrl.class) {
            ViewHolderItemUrl viewHolderItemUrl = ((ViewHolderItemUrl) holder);
            showUrl(viewHolderItemUrl, contactItem);
            // Only the link row at the very end of the list hides its bottom divider; with 12
            // items, just position 11 does this.
            if (contactItemList.size() - 1 == position)
                viewHolderItemUrl.getDividerContactDeveloperItem().setVisibility(View.GONE);
        }
        if (holder.getClass() == ViewHolderItemOurAddress.class)
            showAddresses(((ViewHolderItemOurAddress) holder), contactItem);
        if (holder.getClass() == ViewHolderLogo.class)
            showLogo(((ViewHolderLogo) holder));
    }

    private void showLogo(ViewHolderLogo viewHolderLogo) {
        viewHolderLogo.getLogoImageView().setVisibility(View.VISIBLE);
    }

    /**
     * Creates a new listener that captures this row's item, so a recycled view reports the item it
     * was most recently bound to.
     */
    private View.OnClickListener onButtonClickListener(final ContactItem contactItem) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onButtonClick(contactItem);
            }
        };
    }

    private void showAddresses(ViewHolderItemOurAddress viewHolderItemOurAddress, ContactItem contactItem) {
        viewHolderItemOurAddress.getFlatButton().setText(contactItem.getTitle());
        viewHolderItemOurAddress.getFlatButton().setOnClickListener(onButtonClickListener(contactItem));
    }

    private void showUrl(ViewHolderItemUrl viewHolderItemUrl, ContactItem contactItem) {
        // ORing in UNDERLINE_TEXT_FLAG keeps any paint flags already set and only adds the
        // underline.
        viewHolderItemUrl.getTextViewContactUrl().setPaintFlags(viewHolderItemUrl.getTextViewContactUrl().getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolderItemUrl.getTextViewContactUrl().setText(contactItem.getTitle());
        viewHolderItemUrl.getTextViewContactUrl().setOnClickListener(onButtonClickListener(contactItem));
    }

    private void showSectionHeader(ViewHolderHeaderSection viewHolderHeaderSection, ContactItem contactItem) {
        viewHolderHeaderSection.getHeaderTitle().setText(contactItem.getTitle());
    }

    @Override
    public int getItemViewType(int position) {
        // Each known type from 1 to 9 is returned unchanged as its view type; any other value
        // falls back to the base adapter's default.
        ContactItem item = contactItemList.get(position);

        if (item.getType() == 8)
            return 8;
        if (item.getType() == 4)
            return 4;
        if (item.getType() == 2)
            return 2;
        if (item.getType() == 3)
            return 3;
        if (item.getType() == 5)
            return 5;
        if (item.getType() == 1)
            return 1;
        if (item.getType() == 6)
            return 6;
        if (item.getType() == 7)
            return 7;
        if (item.getType() == 9)
            return 9;

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return contactItemList.size();
    }

    /**
     * Sets title and value, formats phone numbers, and chooses the bottom divider's visibility
     * from the type of the following item.
     */
    private void showContact(ViewHolderContacts viewHolder, ContactItem contactItem, int position) {
        viewHolder.getTitle().setText(contactItem.getTitle());
        viewHolder.getValue().setOnClickListener(onButtonClickListener(contactItem));

        // phone numbers are shown in national format
        if (contactItem.getType() == 4)
            viewHolder.getValue().setText(getTextFormatPhone(contactItem.getValue()));
        else
            viewHolder.getValue().setText(contactItem.getValue());

        // hide the divider before a section header
        int nextPosition = position + 1;
        // The last row has no following item, so its divider is left as it is; a row at position 3
        // followed by a header at position 4 hides its divider, while one followed by another
        // contact shows it.
        if (nextPosition < getItemCount()) {
            if (contactItemList.get(nextPosition).getType() == 1)
                viewHolder.getDividerBottom().setVisibility(View.GONE);
            else
                viewHolder.getDividerBottom().setVisibility(View.VISIBLE);
        }
    }


    /**
     * The item's title is passed to Glide as the image to load into the logo, while the value is
     * the visible, clickable text.
     */
    private void showSocialNetwork(ViewHolderSocialNetwork viewHolder, ContactItem contactItem, int position) {

        Glide.with(context).load(contactItem.getTitle()).into(viewHolder.getLogo());
        viewHolder.getValue().setOnClickListener(onButtonClickListener(contactItem));
        viewHolder.getValue().setText(contactItem.getValue());

        // Same divider rule as showContact: hidden when the next item is a section header (type
        // 1), shown otherwise.
        int nextPosition = position + 1;
        if (nextPosition < getItemCount()) {
            if (contactItemList.get(nextPosition).getType() == 1)
                viewHolder.getDividerBottom().setVisibility(View.GONE);
            else
                viewHolder.getDividerBottom().setVisibility(View.VISIBLE);
        }
    }
}
