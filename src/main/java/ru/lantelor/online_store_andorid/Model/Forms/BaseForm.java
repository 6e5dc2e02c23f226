/*
 * Base for input forms that keep validation and server error messages in one list. Subclasses call
 * validate() first to clear old errors, then add their own. Callers read hasErrors(), getErrors()
 * or getFirstError(), which gives an empty string when there is none.
 */
package ru.lantelor.online_store_andorid.Model.Forms;

import java.util.ArrayList;

public abstract class BaseForm {

    private ArrayList<String> errors = new ArrayList<>();
    public Boolean validate () {
        errors.clear();
        return false;
    }

    public void addError (String error) {
        if (this.errors != null) {
            this.errors.add(error);
        }
    }

    public Boolean hasErrors() {
        return this.errors != null && !this.errors.isEmpty();
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public String getFirstError () {
       if (errors.size() > 0) {
           return errors.get(0);
       } else {
           return "";
       }
    }
}
