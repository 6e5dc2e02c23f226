/*
 * Checks that the parcelable models come back equal after a real round trip through a Parcel. A
 * City goes straight into an Intent, while a Product and an OrderModel go inside a nested Bundle.
 * The intent is written to a Parcel and read back as a new Intent, and class loaders are set
 * before the typed getters are called. The assertions cover a nested list and list of objects, a
 * float price, a numeric boolean and a creation time given in seconds.
 */
package ru.lantelor.online_store_andorid.Model.BaseModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.lantelor.online_store_andorid.Model.Class.City;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class BaseModelTest {

    private static Object parse(String json, Class<?> clazz) throws Exception {
        return JsonParser.parseEntityFromJson(new JSONObject(json), clazz);
    }

    @Test
    public void modelsComeBackWholeThroughIntentAndBundle() throws Exception {
        City city = (City) parse("{\"cityId\":2,\"name\":\"Казань\"}", City.class);
        Product product = (Product) parse("{\"productId\":5,\"productName\":\"Кеды\",\"productPrice\":1390.5,"
                + "\"productImagesList\":[\"a.png\",\"b.png\"],\"characteristics\":[{\"title\":\"Цвет\",\"value\":\"белый\"}]}", Product.class);
        OrderModel order = (OrderModel) parse("{\"orderId\":9,\"isPurchased\":0,\"createdAt\":1560000000}", OrderModel.class);

        Intent intent = new Intent().putExtra("city", city);
        Bundle arguments = new Bundle();
        arguments.putParcelable("product", product);
        arguments.putParcelable("order", order);
        intent.putExtra("arguments", arguments);

        // Writing to and reading from a Parcel forces real serialization, whereas reading the
        // original Intent would hand back the same instances.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras come back unparcelled, so the test's class loader is needed to rebuild the
        // app's model classes when they are read.
        back.setExtrasClassLoader(getClass().getClassLoader());

        City cityBack = back.getParcelableExtra("city");
        // A different instance that is still equal shows that the copy was rebuilt from the
        // parcel.
        assertNotSame(city, cityBack);
        assertEquals(city, cityBack);
        assertEquals("Казань", cityBack.getName());
        Bundle argumentsBack = back.getBundleExtra("arguments");
        // The nested Bundle has its own class loader, which must be set separately before its
        // parcelables are read.
        argumentsBack.setClassLoader(getClass().getClassLoader());
        Product productBack = argumentsBack.getParcelable("product");
        assertEquals(product, productBack);
        assertEquals("Кеды", productBack.getProductName());
        assertEquals(1390.5f, productBack.getProductPrice(), 0.001);
        assertEquals(2, productBack.getProductImagesList().size());
        assertEquals("белый", productBack.getCharacteristics().get(0).getValue());
        OrderModel orderBack = argumentsBack.getParcelable("order");
        assertEquals(9, orderBack.getOrderId());
        // isPurchased 0 reads back as false.
        assertFalse(orderBack.getPurchased());
        // createdAt of 1560000000 seconds becomes 1560000000000 milliseconds in the Date.
        assertEquals(1560000000000L, orderBack.getCreatedAt().getTime());
    }
}
