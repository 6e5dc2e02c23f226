package ru.lantelor.online_store_andorid.Helper;

import android.content.res.Resources;
import android.util.TypedValue;

public class DrawableHelper {
    /**
     * Переводим значение в dp в пиксели с учетом плотности экрана
     *
     * @param dp  значение в dp
     * @param res {@link Resources} ресурсы устройства
     * @return значение в пикселях
     */
    public static int dpToPx(int dp, Resources res) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15 px, and 3 dp gives 4.5, which
        // rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, res.getDisplayMetrics()));
    }
}
