/*
 * A plain header row in the side menu that holds only its title.
 */
package ru.lantelor.online_store_andorid.Helper.MainMenu;

public class SectionItem {
    private String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

}
