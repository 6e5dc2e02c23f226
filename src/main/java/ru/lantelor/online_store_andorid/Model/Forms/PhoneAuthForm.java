/*
 * Holds the phone number and confirmation code of a phone login and drives its two server calls.
 * getAuthCode checks the phone and asks the auth API to send a code. submit sends phone and code
 * and, on success, stores the returned token as the app user's access token. Both put server
 * errors into the inherited list before calling the listener's no-argument onFailure, so callers
 * read the message through getErrors or getFirstError.
 */
package ru.lantelor.online_store_andorid.Model.Forms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.AuthApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class PhoneAuthForm extends BaseForm {

    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    /**
     * Keeps only '+' and digits, so "+7 (912) 345-67-89" becomes "+79123456789", twelve
     * characters, which passes the eleven-character check.
     */
    public void setPhone(String phone) {
        this.phone = "";
        List<Character> allowed = new ArrayList<>(Arrays.asList('+', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'));
        for (int i = 0; i < phone.length(); i++) {
            this.phone = this.phone + (allowed.indexOf(phone.charAt(i)) != -1 ? phone.charAt(i) : "");
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Clears earlier errors and checks only the phone length, so a code can be requested before
     * one is entered.
     */
    private Boolean validatePhone () {
        super.validate();
        if (this.phone.length() < 11) {
            addError("Неверный номер телефона");
            return false;
        }
        return true;
    }

    /**
     * The phone is checked first and the code only when the phone passes, so at most one error is
     * added.
     */
    @Override
    public Boolean validate () {
        super.validate();
        if (this.phone.length() < 11) {
            addError("Неверный номер телефона");
        } else if (this.code.length() == 0) {
            addError("Неверный код");
        } else {
            return true;
        }
        return false;
    }

    public void getAuthCode (final BaseListener listener) {
        // A local validation failure calls onFailure without reaching the server; the reason is in
        // getErrors.
        if (!validatePhone()) {
            listener.onFailure();
            return;
        }
        App.getInstance().getApi().getAuthApi().getCode(this.phone, new AuthApiListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(String error) {
                addError(error);
                listener.onFailure();
            }
        });
    }

    public void submit (final BaseListener listener) {
        // Sends phone and code without local checks; validate() is a separate call.
        App.getInstance().getApi().getAuthApi().authByPhone(this.phone, this.code, new AuthApiListener() {
            @Override
            public void onAuthSuccess(String token) {
                App.getInstance().getAppUser().setAccessToken(token);
                listener.onSuccess();
            }

            @Override
            public void onFailure(String error) {
                addError(error);
                listener.onFailure();
            }
        });
    }
}
