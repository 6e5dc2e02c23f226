/*
 * Declares an empty class with no fields, methods or superclass.
 */
package ru.lantelor.online_store_andorid.Model.Firebase;

public class MyFirebaseInstanceIdService
{
}
