package com.e.shopeo.Model;

/**
 * Element type of the homeProductModels lists that Home, Productlist, ProductsDetails and
 * Wishlistlist declare and clear. Nothing is ever added to or read from those lists, so the class
 * has no members.
 */
public class HomeProductModel {
}
