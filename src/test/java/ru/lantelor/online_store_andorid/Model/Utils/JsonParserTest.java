/*
 * Checks how JsonParser maps the server's JSON onto the model classes: numeric and literal
 * booleans, missing fields, dates given as Unix seconds, and float prices. It also checks the Gson
 * builder the parser exposes, which must read an empty object as an empty list of pairs.
 */
package ru.lantelor.online_store_andorid.Model.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.Model.Class.Review;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void serverShapesParseWithSecondsDatesAndNumericBooleans() throws Exception {
        List<Category> categories = JsonParser.parseEntitiesFromJson(new JSONArray(
                "[{\"categoryId\":1,\"title\":\"Одежда\",\"hasSubcategories\":1},"
                        + "{\"categoryId\":2,\"hasSubcategories\":0},{\"categoryId\":3}]"), Category.class);
        assertEquals(3, categories.size());
        assertEquals("Одежда", categories.get(0).getTitle());
        // hasSubcategories 1 reads as true and 0 as false, and the third category, which has no
        // such field, also reads as false.
        assertTrue(categories.get(0).hasSubcategories());
        assertFalse(categories.get(1).hasSubcategories());
        assertFalse(categories.get(2).hasSubcategories());

        Review review = (Review) JsonParser.parseEntityFromJson(new JSONObject(
                "{\"userName\":\"Анна\",\"rating\":4,\"text\":\"Хорошо\",\"createdAt\":1560000000}"), Review.class);
        // 1560000000 seconds is multiplied by 1000, giving 1560000000000 milliseconds.
        assertEquals(1560000000000L, review.getDate().getTime());
        assertEquals(4f, review.getRating(), 0.001);

        OrderModel paid = (OrderModel) JsonParser.parseEntityFromJson(new JSONObject(
                "{\"orderId\":7,\"sumPrice\":2380.5,\"isPurchased\":true,\"updatedAt\":1560000001}"), OrderModel.class);
        // isPurchased may also arrive as a JSON true instead of a number.
        assertTrue(paid.getPurchased());
        assertEquals(2380.5f, paid.getSumPrice(), 0.001);
        // updatedAt of 1560000001 becomes 1560000001000 milliseconds, so the seconds scaling
        // applies to this field as well as to createdAt.
        assertEquals(1560000001000L, paid.getUpdatedAt().getTime());

        // a list of pairs given as an empty object
        List<Pair<Integer, String>> pairs = JsonParser.getBuilder().create()
                .fromJson("{}", new TypeToken<List<Pair<Integer, String>>>(){}.getType());
        // An empty object where a list of pairs is expected must give an empty list instead of
        // failing.
        assertTrue(pairs.isEmpty());
    }
}
