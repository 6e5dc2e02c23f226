package ru.lantelor.online_store_andorid.Activity.AuthAcitivty;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import ru.lantelor.online_store_andorid.Activity.AuthAcitivty.AuthByPhoneFramgent.AuthByPhoneFragment;
import ru.lantelor.online_store_andorid.Model.BaseActivity.BaseActivity;
import ru.lantelor.online_store_andorid.R;

/**
 * Sign-in screen. It only hosts AuthByPhoneFragment in R.id.container; the fragments request the
 * code, confirm it and open MainActivity once the token is stored.
 */
public class AuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.setFragmentManager(getSupportFragmentManager());
        super.setContentView(R.layout.activity_auth);

        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.string_title_enter_by_phone));
        initToolbar();
        loadAuthByPhoneFragment();
    }

    private void initToolbar() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setLeftToolbarButtonColor(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp));

        // The arrow leaves sign-in from any step, back to the screen that opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                finish();
            }
        });
    }

    private void loadAuthByPhoneFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new AuthByPhoneFragment());
        fragmentTransaction.commit();
    }
}
