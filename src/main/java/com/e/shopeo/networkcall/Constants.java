/*
 * Declares the application key constant for code that implements or references this interface.
 */
package com.e.shopeo.networkcall;

public interface Constants {

    String app_key = "YOUR_APP_KEY";

}
