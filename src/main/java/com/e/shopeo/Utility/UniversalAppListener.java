package com.e.shopeo.Utility;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Row events that the product, cart and wishlist adapters hand to their screen. The adapters cast
 * their context to this interface, so the hosting activity implements it.
 */
public interface UniversalAppListener {

    /**
     * A plain tap. What the three strings carry depends on the adapter and the tapped view.
     */
    void universalItemClicked(Integer position, String value1, String value2, String value3);

    /**
     * The remove / decrease button of a row: the add button, the quantity buttons and the quantity
     * text of that row, with seller id, quantity and product id.
     */
    void universalItemClickedDelete(Integer position, RelativeLayout addButton, RelativeLayout quantityButtons,
                                    TextView quantity, String sellerId, String value, String productId);

    /**
     * The add button of a row, with the same views and values as universalItemClickedDelete.
     */
    void universalItemClickedrelative(Integer position, RelativeLayout addButton, RelativeLayout quantityButtons,
                                      TextView quantity, String sellerId, String value, String productId);

    /**
     * The increase button of a row: its quantity text, with seller id, quantity and product id.
     */
    void universalItemClickedadd(Integer position, TextView quantity, String sellerId, String value, String productId);
}
