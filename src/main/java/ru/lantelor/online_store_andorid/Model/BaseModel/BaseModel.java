package ru.lantelor.online_store_andorid.Model.BaseModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

/**
 * Base of the models. A model goes into the parcel as the JSON of its own fields (the JSON keys
 * and date format of JsonParser), and BaseModel(Parcel) reads that JSON back onto the new object
 * field by field, so subclasses only pass the parcel on. Field initializers of the subclass run
 * after this constructor and overwrite what it restored.
 */
public class BaseModel implements Parcelable {

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
        Object source = JsonParser.getBuilder().create().fromJson(in.readString(), getClass());
        for (Class<?> clazz = getClass(); clazz != BaseModel.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                // The same fields Gson skips: static and transient ones.
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers()))
                    continue;
                field.setAccessible(true);
                try {
                    field.set(this, field.get(source));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JsonParser.getBuilder().create().toJson(this));
    }
}
