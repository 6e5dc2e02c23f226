package ru.lantelor.online_store_andorid.Helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ScrollListHelper {
    /**
     * Переиспользует вьюху из адаптера, если она создана из того же layout,
     * иначе создает новую
     *
     * @param convertView {@link View} нужная вьюха для из адаптера
     * @param viewId      {@link int} id layout из ресурсов
     * @param parent      {@link ViewGroup} контейнер вьюхи в которой хранится вьюха
     * @param lInflater   {@link LayoutInflater} вспомогательный класс для передачи кастомного элемента
     * @return используемые элементы интерфейса списка
     */
    public static View getReusableView(View convertView, int viewId, ViewGroup parent, LayoutInflater lInflater) {
        View view = null;

        if (convertView != null) {
            // Reuse is keyed on the layout id stored in the view tag. A view with no tag or
            // another id is dropped and a new one is inflated. A non-Integer tag throws
            // ClassCastException.
            Integer id = (Integer) convertView.getTag();
            if (id != null && id.equals(viewId)) {
                view = convertView;
            }
        }

        if (view == null) {
            view = lInflater.inflate(viewId, parent, false);
            // Records the layout id so later calls can recognise this view for reuse.
            view.setTag(viewId);
        }

        return view;
    }
}
