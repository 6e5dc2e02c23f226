package ru.lantelor.online_store_andorid.Helper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.widget.TextView;

import java.text.DecimalFormat;

import ru.lantelor.online_store_andorid.R;

/**
 * Formats ruble prices into TextViews using a font loaded from assets.
 */
public class CurrencyHelper {
    public static final String FONT_FOR_PRICE_REGULAR = "fonts/Roboto-Regular.ttf";
    public static final String FONT_FOR_PRICE_BOLD = "fonts/Roboto-Bold.ttf";
    public static final String FONT_FOR_PRICE_LIGHT = "fonts/Roboto-Light.ttf";

    /**
     * Получаем отформатированную строку заданного описания валюты
     * (в зависимости от количества товара в заказе)
     *
     * @param count      количество товара (0 - выводим только цену)
     * @param unitPrice  цена одного товара
     * @param format     формат вывода цены
     * @return текстовое описание цены с учетом количества товаров в заказе
     */
    private static String getFormattedPrice(float count, float unitPrice, String format, Context context) {
        String toViewCurrencyText = "";

        if (count == 0) {
            toViewCurrencyText += new DecimalFormat(format).format(unitPrice);
            toViewCurrencyText += " " + context.getString(R.string.string_currency_rub_symbol);
        } else {
            toViewCurrencyText += (int) count + " x ";
            toViewCurrencyText += new DecimalFormat(format).format(unitPrice);
            // Only the middle symbol depends on the API level. Below 21 it comes from an HTML
            // entity decoded by Html.fromHtml; the others always come from the string resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // На Android 5.0 и выше символ рубля берем из ресурсов
                toViewCurrencyText += " " + context.getString(R.string.string_currency_rub_symbol);
            } else {
                toViewCurrencyText += " " + Html.fromHtml("&#8381;");
            }
            toViewCurrencyText += " = " + new DecimalFormat(format).format(unitPrice * count);
            toViewCurrencyText += " " + context.getString(R.string.string_currency_rub_symbol);
        }
        return toViewCurrencyText;
    }

    /**
     * Помещаем отформатированный текст из количества товара заказа и цены разовой покупки в TextView
     *
     * @param count      количество товара (0 - выводим только цену)
     * @param unitPrice  цена одного товара
     * @param context    {@link Context} контекст
     * @param textView   {@link TextView} карточка на кнопке заказа
     * @param fontPath   путь к шрифту в assets
     */
    private static void viewSetText(float count, float unitPrice, Context context, TextView textView, String fontPath) {
        // A new Typeface is created on every call.
        Typeface font = Typeface.createFromAsset(context.getAssets(), fontPath);
        textView.setTypeface(font);

        // Decimals depend only on the unit price: 150.0 gives "150" and 149.5 gives "149.50". The
        // same pattern is used for the total. Grouping is by three with the locale separator:
        // 1234567 gives "1,234,567" in an English locale.
        if (unitPrice % 1 == 0) {
            textView.setText(getFormattedPrice(count, unitPrice, "##,##0", context));
        } else {
            textView.setText(getFormattedPrice(count, unitPrice, "##,##0.00", context));
        }
    }

    /**
     * Добавляем символ рубля к цене и выводим в TextView
     *
     * @param price    {@link float} стоимость
     * @param context  {@link Context} контекст
     * @param textView {@link TextView} карточка на кнопке заказа
     * @param fontPath путь к шрифту в assets
     */
    public static void addRubleSymbolToSting(float price, Context context, TextView textView, String fontPath) {
        viewSetText(0.0f, price, context, textView, fontPath);
    }

    /**
     * Добавляем символ рубля к цене с учетом количества товара и выводим в TextView
     *
     * @param count      количество товара
     * @param unitPrice  цена одного товара
     * @param context    {@link Context} контекст
     * @param textView   {@link TextView} карточка на кнопке заказа
     * @param fontPath   путь к шрифту в assets
     */
    public static void addRubleSymbolToSting(float count, float unitPrice, Context context, TextView textView, String fontPath) {
        viewSetText(count, unitPrice, context, textView, fontPath);
    }
}
