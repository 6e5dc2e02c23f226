package ru.lantelor.online_store_andorid.Activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.ProductListFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class SplashActivityTest extends StoreTestBase {

    @Test
    public void startLoadsSettingsAndOpensTheFirstSection() {
        MainActivity main = launch();
        assertNotNull(App.getInstance().getSettings());
        Fragment first = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(first instanceof ProductListFragment);
    }
}
