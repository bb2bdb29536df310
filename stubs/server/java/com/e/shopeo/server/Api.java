// Stand-in for the shop's server (stubs/server, in memory, for tests and local runs): see ShopServer.
package com.e.shopeo.server;

import com.e.shopeo.server.Store.Address;
import com.e.shopeo.server.Store.CartLine;
import com.e.shopeo.server.Store.Category;
import com.e.shopeo.server.Store.Coupon;
import com.e.shopeo.server.Store.District;
import com.e.shopeo.server.Store.Locality;
import com.e.shopeo.server.Store.Order;
import com.e.shopeo.server.Store.OrderLine;
import com.e.shopeo.server.Store.Product;
import com.e.shopeo.server.Store.Seller;
import com.e.shopeo.server.Store.Size;
import com.e.shopeo.server.Store.State;
import com.e.shopeo.server.Store.Totals;
import com.e.shopeo.server.Store.User;
import com.e.shopeo.server.Store.WalletTx;
import com.e.shopeo.server.Store.WishItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.e.shopeo.server.Store.num;
import static com.e.shopeo.server.Store.round;

/**
 * The shop's API paths (../shared/server-contract.md): reads a request body, works on the Store and
 * builds the answer the app's screens read. Every value goes out as a string, no value is ever
 * null, and lists the app maps are always present.
 */
class Api {

    private static final String NO_USER = "User not found. Please sign in again.";

    private final Store store;
    private final String base;

    Api(Store store, String baseUrl) {
        this.store = store;
        this.base = baseUrl;
    }

    /** Answers one call; null when the path is unknown. */
    JsonObject call(String path, JsonObject q) {
        synchronized (store) {
            switch (path) {
                case "api-user-login": return login(q);
                case "api-check-refferal-code": return checkReferral(q);
                case "api-otp-sent": return otpSent(q);
                case "api-resend-otp": return resendOtp(q);
                case "api-user-registration": return register(q);
                case "api-check-mobile": return checkMobile(q);
                case "api-forgot-password": return forgotPassword(q);
                case "api-change-password": return changePassword(q);
                case "api-get-profile": return profile(q);
                case "api-edit-profile": return editProfile(q);
                case "api-get-state": return states();
                case "api-get-district": return districts(q);
                case "api-get-locality": return localities(q);
                case "api-submit-show-product-location": return submitLocation(q);
                case "api-get-home-data-new": return home(q);
                case "api-get-sub-category": return subCategories(q);
                case "api-get-child-category": return childCategories(q);
                case "api-get-all-product-list": return productList(q, "", "", "", "");
                case "api-get-category-wise-product-list":
                    return productList(q, s(q, "category_id"), s(q, "sub_category_id"), s(q, "child_category_id"), "");
                case "api-get-seller-product-list":
                    return productList(q, s(q, "category_id"), s(q, "sub_category_id"), "", s(q, "seller_id"));
                case "api-view-product-details": return productDetails(q);
                case "api-get-seller-details": return sellerDetails(q);
                case "api-product-name-list-for-search": return productNames(q);
                case "api-search-product-by-name": return search(q);
                case "api-add-product-user-cart": return addToCart(q);
                case "api-get-user-cart-list": return cartList(q);
                case "api-update-product-user-cart": return updateCart(q);
                case "api-coupon-name-list": return coupons();
                case "api-apply-coupon": return applyCoupon(q);
                case "api-add-or-get-address-of-user": return addresses(q);
                case "api-create-order": return createOrder(q);
                case "api-get-order-list": return orderList(q);
                case "api-get-user-order-details": return orderDetails(q);
                case "api-user-reject-order": return rejectOrder(q);
                case "api-user-create-invoice": return invoice(q);
                case "api-user-submit-seller-feedback": return sellerFeedback(q);
                case "api-submit-feedback": return feedback(q);
                case "api-update-user-wallet-balance": return addMoney(q);
                case "api-wallet-transaction-history": return walletHistory(q);
                case "api-view-wallet-transaction-history": return walletTransaction(q);
                case "api-get-wishlist-list": return wishlist(q);
                case "api-user-wishlist-add-remove": return wishAddRemove(q);
                case "api-get-contact-details": return contact();
                default: return null;
            }
        }
    }

    // ---- helpers ----
    static String s(JsonObject q, String key) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    private static JsonObject answer(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "true" : "false");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject ok(String msg) {
        return answer(true, msg);
    }

    static JsonObject fail(String msg) {
        return answer(false, msg);
    }

    private String img(String name) {
        return base + "images/" + name + ".png";
    }

    private String uploads() {
        return base + "uploads/";
    }

    private User user(JsonObject q) {
        return store.user(s(q, "user_id"));
    }

    private static String uid(User u) {
        return u == null ? "" : u.id;
    }

    private static String discountPercent(String mrp, String price) {
        double m = num(mrp);
        return m <= 0 ? "0" : String.valueOf(Math.round((m - num(price)) * 100 / m));
    }

    private void cartFields(JsonObject o, String userId) {
        o.addProperty("total_cart_value", String.valueOf(store.cartCount(userId)));
        o.addProperty("cart_seller_id", store.cartSeller(userId));
    }

    private JsonObject category(Category c) {
        JsonObject o = new JsonObject();
        o.addProperty("category_id", c.id);
        o.addProperty("category_name", c.name);
        o.addProperty("cat_name_hindi", c.nameHindi);
        o.addProperty("cat_image", img(c.image));
        return o;
    }

    /** A product row (Model/Allproducts, CustomerCartList) as this user sees it. */
    private JsonObject product(Product p, String userId) {
        Seller seller = store.seller(p.sellerId);
        CartLine line = store.cartLine(userId, p.id);
        WishItem wish = store.wish(userId, p.id);
        int quantity = line == null ? 0 : line.quantity;
        Size chosen = line == null ? null : Store.size(p, line.sizeId);
        Size shown = chosen != null ? chosen : Store.size(p, "0");  // the make_default size
        JsonObject o = new JsonObject();
        o.addProperty("product_id", p.id);
        o.addProperty("seller_id", p.sellerId);
        o.addProperty("business_name", seller.businessName);
        o.addProperty("saller_image", img(seller.image));
        o.addProperty("product_name", p.name);
        o.addProperty("product_name_hindi", p.nameHindi);
        o.addProperty("product_mrp", p.mrp);
        o.addProperty("product_sale_price", p.salePrice);
        o.addProperty("discount", discountPercent(p.mrp, p.salePrice));
        o.addProperty("banner_image", img(p.images.get(0)));
        o.addProperty("ratings", p.ratings);
        o.addProperty("measurement_name", p.measurement);
        o.addProperty("product_size_chart", p.sizes.isEmpty() ? "0" : "1");
        o.addProperty("size_chart_id", chosen == null ? "0" : chosen.id);
        o.addProperty("chart_name", shown == null ? "" : shown.name);
        JsonArray sizes = new JsonArray();
        for (Size z : p.sizes) {
            JsonObject sz = new JsonObject();
            sz.addProperty("size_chart_id", z.id);
            sz.addProperty("size_chart_name", z.name);
            sz.addProperty("size_chart_price", z.mrp);
            sz.addProperty("offer_price", z.offerPrice);
            sz.addProperty("discount", discountPercent(z.mrp, z.offerPrice));
            sz.addProperty("make_default", z.makeDefault);
            sizes.add(sz);
        }
        o.add("size_chart", sizes);
        o.addProperty("quantity", String.valueOf(quantity));
        o.addProperty("wishlist_id", wish == null ? "" : wish.id);
        o.addProperty("product_count", String.valueOf(quantity));
        o.addProperty("total_amt", money(Store.price(p, line == null ? "0" : line.sizeId) * quantity));
        return o;
    }

    private JsonArray products(List<Product> list, String userId) {
        JsonArray a = new JsonArray();
        for (Product p : list) a.add(product(p, userId));
        return a;
    }

    // ---- accounts ----
    private JsonObject login(JsonObject q) {
        User u = store.userByMobile(s(q, "mobile"));
        String password = s(q, "password");
        if (u == null) return fail("This mobile number is not registered");
        if (password.isEmpty()) return ok("Please enter your password");
        if (!u.password.equals(password)) return fail("Wrong password");
        JsonObject o = ok("Login successful");
        o.addProperty("location_status", u.localityId.isEmpty() ? "0" : "1");
        o.addProperty("user_id", u.id);
        o.addProperty("mobile", u.mobile);
        o.addProperty("user_name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("path", uploads());
        o.addProperty("user_profile", u.profilePic);
        o.addProperty("referral_code", u.referralCode);
        return o;
    }

    private JsonObject checkReferral(JsonObject q) {
        User u = store.userByCode(s(q, "code"));
        if (u == null) return fail("Invalid referral code");
        JsonObject o = ok("Referral code applied");
        o.addProperty("user_name", u.name);
        return o;
    }

    private JsonObject otpSent(JsonObject q) {
        String mobile = s(q, "mobile");
        if (mobile.isEmpty()) return fail("Please enter your mobile number");
        if (store.userByMobile(mobile) != null) return fail("This mobile number is already registered");
        return otpSentTo(mobile);
    }

    private JsonObject resendOtp(JsonObject q) {
        String mobile = s(q, "mobile");
        if (mobile.isEmpty()) return fail("Please enter your mobile number");
        return otpSentTo(mobile);
    }

    private JsonObject otpSentTo(String mobile) {
        JsonObject o = ok("OTP sent to " + mobile);
        o.addProperty("otp", store.newOtp(mobile));
        return o;
    }

    private JsonObject register(JsonObject q) {
        String mobile = s(q, "mobile"), name = s(q, "name"), password = s(q, "password"), code = s(q, "referral_code");
        if (mobile.isEmpty() || name.isEmpty() || password.isEmpty()) return fail("Please fill in mobile number, name and password");
        if (store.userByMobile(mobile) != null) return fail("This mobile number is already registered");
        if (!code.isEmpty() && store.userByCode(code) == null) return fail("Invalid referral code");
        User u = store.register(mobile, name, s(q, "email"), password, code);
        JsonObject o = ok("Registration successful");
        o.addProperty("user_id", u.id);
        o.addProperty("mobile", u.mobile);
        o.addProperty("name", u.name);
        o.addProperty("email", u.email);
        o.addProperty("referral_code", u.referralCode);
        o.addProperty("location_status", "0");
        return o;
    }

    private JsonObject checkMobile(JsonObject q) {
        String mobile = s(q, "mobile");
        if (store.userByMobile(mobile) == null) return fail("This mobile number is not registered");
        return otpSentTo(mobile);
    }

    private JsonObject forgotPassword(JsonObject q) {
        User u = store.userByMobile(s(q, "mobile"));
        if (u == null) return fail("This mobile number is not registered");
        if (s(q, "new_pass").isEmpty()) return fail("Please enter a new password");
        u.password = s(q, "new_pass");
        return ok("Password changed successfully");
    }

    private JsonObject changePassword(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        if (!u.password.equals(s(q, "old_pass"))) return fail("Old password is wrong");
        if (s(q, "new_pass").isEmpty()) return fail("Please enter a new password");
        u.password = s(q, "new_pass");
        return ok("Password changed successfully");
    }

    private JsonObject profile(JsonObject q) {
        User u = user(q);
        JsonObject o = u == null ? fail(NO_USER) : ok("Profile");
        o.addProperty("path", uploads());
        JsonArray data = new JsonArray();
        if (u != null) {
            JsonObject d = new JsonObject();
            d.addProperty("user_name", u.name);
            d.addProperty("mobile", u.mobile);
            d.addProperty("email", u.email);
            d.addProperty("profile_pic", u.profilePic);
            data.add(d);
        }
        o.add("user_data", data);
        return o;
    }

    private JsonObject editProfile(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        if (s(q, "user_name").isEmpty()) return fail("Please enter your name");
        u.name = s(q, "user_name");
        u.email = s(q, "email");
        return ok("Profile updated");
    }

    /** The multipart upload: part "profile" (the picture), plus app_key and user_id as text parts. */
    JsonObject uploadPicture(JsonObject fields, String fileName, byte[] bytes) {
        synchronized (store) {
            User u = user(fields);
            JsonObject o = u == null ? fail(NO_USER)
                    : bytes == null || bytes.length == 0 ? fail("Please choose a picture") : ok("Profile picture updated");
            o.addProperty("path", uploads());
            if (o.get("status").getAsString().equals("true")) {
                int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
                String ext = dot < 0 ? ".jpg" : fileName.substring(dot).toLowerCase(Locale.ROOT);
                u.profilePic = "user" + u.id + "_" + System.currentTimeMillis() + ext;
                store.putFile("uploads/" + u.profilePic, bytes);
            }
            o.addProperty("user_profile", u == null ? "" : u.profilePic);
            return o;
        }
    }

    // ---- location ----
    private JsonObject states() {
        JsonObject o = ok("States");
        JsonArray a = new JsonArray();
        for (State st : store.states) {
            JsonObject j = new JsonObject();
            j.addProperty("state_id", st.id);
            j.addProperty("state_name", st.name);
            j.addProperty("state_name_hindi", st.nameHindi);
            j.addProperty("region", st.region);
            j.addProperty("country_id", "101");
            j.addProperty("status", "1");
            a.add(j);
        }
        o.add("states", a);
        return o;
    }

    private State state(String id) {
        for (State st : store.states) if (st.id.equals(id)) return st;
        return null;
    }

    private District district(String id) {
        for (State st : store.states) for (District d : st.districts) if (d.id.equals(id)) return d;
        return null;
    }

    private State stateOf(District d) {
        for (State st : store.states) if (st.districts.contains(d)) return st;
        return null;
    }

    private Locality locality(District d, String id) {
        if (d != null) for (Locality l : d.localities) if (l.id.equals(id)) return l;
        return null;
    }

    private JsonObject districts(JsonObject q) {
        State st = state(s(q, "state_id"));
        JsonObject o = st == null ? fail("Please select a state") : ok("Districts");
        JsonArray a = new JsonArray();
        if (st != null) {
            for (int i = 0; i < st.districts.size(); i++) {
                District d = st.districts.get(i);
                JsonObject j = new JsonObject();
                j.addProperty("district_id", d.id);
                j.addProperty("district_name", d.name);
                j.addProperty("district_name_hindi", d.nameHindi);
                j.addProperty("state_id", st.id);
                j.addProperty("insert_date", "2020-01-01 00:00:00");
                j.addProperty("status", "1");
                j.addProperty("order_district", String.valueOf(i + 1));
                a.add(j);
            }
        }
        o.add("district", a);
        return o;
    }

    private JsonObject localities(JsonObject q) {
        District d = district(s(q, "district_id"));
        JsonObject o = d == null ? fail("Please select a district") : ok("Localities");
        JsonArray a = new JsonArray();
        if (d != null) {
            String stateId = stateOf(d).id;
            for (Locality l : d.localities) {
                JsonObject j = new JsonObject();
                j.addProperty("locality_id", l.id);
                j.addProperty("locality_name", l.name);
                j.addProperty("locality_name_hindi", l.nameHindi);
                j.addProperty("district_id", d.id);
                j.addProperty("state_id", stateId);
                j.addProperty("pincode", l.pincode);
                j.addProperty("status", "1");
                a.add(j);
            }
        }
        o.add("locality", a);
        return o;
    }

    private JsonObject submitLocation(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        District d = district(s(q, "district_id"));
        Locality l = locality(d, s(q, "locality_id"));
        if (l == null || !stateOf(d).id.equals(s(q, "state_id"))) return fail("Please select state, district and locality");
        u.stateId = s(q, "state_id");
        u.districtId = d.id;
        u.localityId = l.id;
        return ok("Location saved");
    }

    // ---- home and catalogue ----
    private JsonObject home(JsonObject q) {
        User u = user(q);
        String userId = uid(u);
        JsonObject o = ok(u == null ? "Please sign in" : "Home");
        o.addProperty("login_status", u == null ? "0" : "1");
        o.addProperty("user_amount", store.settings.newUserAmount);
        o.addProperty("downliner_referral_amt", store.settings.referrerAmount);
        State st = u == null ? null : state(u.stateId);
        District d = u == null ? null : district(u.districtId);
        Locality l = u == null ? null : locality(d, u.localityId);
        o.addProperty("state_id", st == null ? "" : st.id);
        o.addProperty("state_name", st == null ? "" : st.name);
        o.addProperty("state_name_hindi", st == null ? "" : st.nameHindi);
        o.addProperty("district_id", d == null ? "" : d.id);
        o.addProperty("district_name", d == null ? "" : d.name);
        o.addProperty("district_name_hindi", d == null ? "" : d.nameHindi);
        o.addProperty("locality_id", l == null ? "" : l.id);
        o.addProperty("locality_name", l == null ? "" : l.name);
        o.addProperty("locality_name_hindi", l == null ? "" : l.nameHindi);
        cartFields(o, userId);
        JsonArray sliders = new JsonArray();
        for (String name : store.sliders) {
            JsonObject j = new JsonObject();
            j.addProperty("slider_image", img(name));
            sliders.add(j);
        }
        o.add("slider_image", sliders);
        JsonArray cats = new JsonArray(), productData = new JsonArray();
        for (Category c : store.categories) {
            cats.add(category(c));
            List<Product> list = new ArrayList<>();
            for (Product p : store.products) if (p.categoryId.equals(c.id)) list.add(p);
            if (list.isEmpty()) continue;
            JsonObject group = new JsonObject();
            group.addProperty("category_id", c.id);
            group.addProperty("category_name", c.name);
            group.addProperty("cat_name_hindi", c.nameHindi);
            group.add("product_data", products(list, userId));
            productData.add(group);
        }
        o.add("category_list", cats);
        o.add("product_data", productData);
        String lat = s(q, "lat2"), lng = s(q, "long2");
        JsonArray sellers = new JsonArray();
        for (Seller sel : store.sellers) {
            JsonObject j = new JsonObject();
            j.addProperty("seller_id", sel.id);
            j.addProperty("seller_name", sel.sellerName);
            j.addProperty("business_name", sel.businessName);
            j.addProperty("distance", lat.isEmpty() || lng.isEmpty() ? "" : String.format(Locale.US, "%.1f km",
                    Store.distanceKm(num(lat), num(lng), num(sel.latitude), num(sel.longitude))));
            j.addProperty("ratings", sel.ratings);
            j.addProperty("image", img(sel.image));
            sellers.add(j);
        }
        o.add("seller_data", sellers);
        return o;
    }

    private JsonObject subCategories(JsonObject q) {
        Category c = store.category(s(q, "category_id"));
        JsonArray a = new JsonArray();
        if (c != null) {
            for (Category sub : c.children) {
                JsonObject j = new JsonObject();
                j.addProperty("sub_category_id", sub.id);
                j.addProperty("sub_category_name", sub.name);
                j.addProperty("sub_cat_name_hindi", sub.nameHindi);
                j.addProperty("sub_cat_image", img(sub.image));
                a.add(j);
            }
        }
        JsonObject o = a.size() == 0 ? fail("No sub categories found") : ok("Sub categories");
        o.add("sub_category_list", a);
        return o;
    }

    private JsonObject childCategories(JsonObject q) {
        Category c = store.category(s(q, "category_id"));
        JsonArray a = new JsonArray();
        if (c != null) {
            for (Category sub : c.children) {
                if (!sub.id.equals(s(q, "sub_category_id"))) continue;
                for (Category child : sub.children) {
                    JsonObject j = new JsonObject();
                    j.addProperty("child_category_id", child.id);
                    j.addProperty("child_category_name", child.name);
                    j.addProperty("child_cat_name_hindi", child.nameHindi);
                    j.addProperty("child_cat_image", img(child.image));
                    a.add(j);
                }
            }
        }
        JsonObject o = a.size() == 0 ? fail("No child categories found") : ok("Child categories");
        o.add("child_category_data", a);
        return o;
    }

    /** Products filtered by the non-empty ids. */
    private JsonObject productList(JsonObject q, String categoryId, String subId, String childId, String sellerId) {
        User u = user(q);
        List<Product> list = new ArrayList<>();
        if (u != null) {
            for (Product p : store.products) {
                if ((categoryId.isEmpty() || p.categoryId.equals(categoryId)) && (subId.isEmpty() || p.subCategoryId.equals(subId))
                        && (childId.isEmpty() || p.childCategoryId.equals(childId)) && (sellerId.isEmpty() || p.sellerId.equals(sellerId))) {
                    list.add(p);
                }
            }
        }
        JsonObject o = u == null ? fail(NO_USER) : list.isEmpty() ? fail("No products found") : ok("Products");
        cartFields(o, uid(u));
        o.add("products", products(list, uid(u)));
        return o;
    }

    private JsonObject productDetails(JsonObject q) {
        User u = user(q);
        Product p = store.product(s(q, "product_id"));
        JsonObject o = u == null ? fail(NO_USER) : p == null ? fail("Product not found") : ok("Product details");
        o.addProperty("path", base + "images/");
        cartFields(o, uid(u));
        JsonArray details = new JsonArray(), related = new JsonArray();
        if (u != null && p != null) {
            JsonObject d = product(p, u.id);
            // The product page splits banner_image on commas and puts each name after path.
            List<String> files = new ArrayList<>();
            for (String name : p.images) files.add(name + ".png");
            d.addProperty("banner_image", String.join(",", files));
            d.addProperty("product_images", String.join(",", files));
            d.addProperty("product_description", p.description);
            d.addProperty("description_hindi", p.descriptionHindi);
            d.addProperty("wish_status", store.wish(u.id, p.id) == null ? "0" : "1");
            details.add(d);
            for (Product r : store.products) {
                if (r != p && r.categoryId.equals(p.categoryId)) related.add(product(r, u.id));
            }
        }
        o.add("product_details", details);
        o.add("related_product", related);
        return o;
    }

    private JsonObject sellerDetails(JsonObject q) {
        Seller sel = store.seller(s(q, "seller_id"));
        JsonObject o = sel == null ? fail("Seller not found") : ok("Seller details");
        o.addProperty("path2", base + "images/");
        JsonArray details = new JsonArray(), cats = new JsonArray();
        if (sel != null) {
            int count = 0;
            Set<String> catIds = new HashSet<>();
            for (Product p : store.products) {
                if (p.sellerId.equals(sel.id)) {
                    count++;
                    catIds.add(p.categoryId);
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("seller_id", sel.id);
            d.addProperty("seller_name", sel.sellerName);
            d.addProperty("business_name", sel.businessName);
            d.addProperty("gst_registration_no", sel.gstNo);
            d.addProperty("complete_address", sel.address);
            d.addProperty("joined_date", sel.joinedDate);
            d.addProperty("last_active_time", sel.lastActive);
            d.addProperty("product", String.valueOf(count));
            d.addProperty("seller_ratings", sel.ratings);
            for (int i = 0; i < 3; i++) {
                d.addProperty("slider_image_" + (i + 1), i < sel.sliders.size() ? sel.sliders.get(i) + ".png" : "");
            }
            details.add(d);
            for (Category c : store.categories) if (catIds.contains(c.id)) cats.add(category(c));
        }
        o.add("seller_details", details);
        o.add("category", cats);
        return o;
    }

    private JsonObject productNames(JsonObject q) {
        User u = user(q);
        JsonObject o = u == null ? fail(NO_USER) : ok("Products");
        JsonArray a = new JsonArray();
        if (u != null) {
            for (Product p : store.products) {
                JsonObject j = new JsonObject();
                j.addProperty("product_id", p.id);
                j.addProperty("product_name", p.name);
                j.addProperty("product_name_hindi", p.nameHindi);
                a.add(j);
            }
        }
        o.add("products", a);
        return o;
    }

    /** All matches come on page 1; later pages are empty. */
    private JsonObject search(JsonObject q) {
        User u = user(q);
        String text = s(q, "search").toLowerCase(Locale.ROOT);
        List<Product> matches = new ArrayList<>();
        if (u != null) {
            for (Product p : store.products) {
                if (p.name.toLowerCase(Locale.ROOT).contains(text) || p.nameHindi.contains(text)) matches.add(p);
            }
        }
        JsonObject o = u == null ? fail(NO_USER) : matches.isEmpty() ? fail("No products found") : ok("Products");
        cartFields(o, uid(u));
        o.add("products", products(num(s(q, "page")) <= 1 ? matches : new ArrayList<>(), uid(u)));
        return o;
    }

    // ---- cart ----
    /**
     * Sets absolute quantities (0 removes), after emptying the cart when reset. Refused when the
     * resulting cart would hold products of more than one seller.
     */
    private JsonObject applyCart(User u, boolean reset, List<JsonObject> items) {
        Map<String, Integer> result = new LinkedHashMap<>();
        if (!reset) for (CartLine l : store.cartOf(u.id)) result.put(l.productId, l.quantity);
        for (JsonObject item : items) {
            if (store.product(s(item, "product_id")) == null) return fail("Product not found");
            result.put(s(item, "product_id"), (int) num(s(item, "quantity")));
        }
        Set<String> sellers = new HashSet<>();
        for (Map.Entry<String, Integer> e : result.entrySet()) {
            if (e.getValue() > 0) sellers.add(store.product(e.getKey()).sellerId);
        }
        if (sellers.size() > 1) return fail("Your cart can hold products of one seller only");
        if (reset) store.cartOf(u.id).clear();
        for (JsonObject item : items) {
            store.setCartLine(u.id, store.product(s(item, "product_id")), s(item, "size_chart_id"), (int) num(s(item, "quantity")));
        }
        return ok("Cart updated");
    }

    private JsonObject addToCart(JsonObject q) {
        JsonElement nr = q.get("new_result");
        JsonObject r = nr != null && nr.isJsonObject() ? nr.getAsJsonObject() : q;
        User u = user(r);
        if (u == null) return fail(NO_USER);
        List<JsonObject> items = new ArrayList<>();
        JsonElement list = r.get("products");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) if (e.isJsonObject()) items.add(e.getAsJsonObject());
        }
        return applyCart(u, "1".equals(s(r, "update_cart")), items);
    }

    private JsonObject updateCart(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        List<JsonObject> items = new ArrayList<>();
        items.add(q);
        return applyCart(u, false, items);
    }

    private JsonObject cartList(JsonObject q) {
        User u = user(q);
        String userId = uid(u);
        Address a = store.address(userId, s(q, "address_id"));
        Totals t = store.totals(userId, a);
        List<Product> lines = new ArrayList<>();
        for (CartLine l : store.cartOf(userId)) lines.add(store.product(l.productId));
        JsonObject o = u == null ? fail(NO_USER) : lines.isEmpty() ? fail("Your cart is empty") : ok("Cart");
        o.addProperty("grand_total", money(t.grandTotal()));
        o.addProperty("sub_total", money(t.subTotal));
        o.addProperty("total_gst", money(t.gst));
        o.addProperty("gst_percent", store.settings.gstPercent);
        // "1" tells the app the chosen address is beyond the delivery range.
        o.addProperty("delivery_charges", t.deliverable ? money(t.delivery) : "1");
        o.addProperty("cod_status", store.settings.codAllowed);
        o.addProperty("wallet_amt", money(store.walletBalance(userId)));
        cartFields(o, userId);
        o.add("cart_data", products(lines, userId));
        return o;
    }

    // ---- coupons ----
    private JsonObject coupons() {
        JsonObject o = ok("Coupons");
        JsonArray a = new JsonArray();
        for (Coupon c : store.coupons) {
            if (Store.expired(c)) continue;
            JsonObject j = new JsonObject();
            j.addProperty("coupon_id", c.id);
            j.addProperty("coupon_code", c.code);
            j.addProperty("discount_type", c.type);
            j.addProperty("flat_discount", c.value);
            j.addProperty("coupon_description", c.description);
            j.addProperty("end_date", c.endDate);
            j.addProperty("minimum_cart_value", c.minimum);
            j.addProperty("up_to", c.upTo);
            a.add(j);
        }
        o.add("coupon_detail", a);
        return o;
    }

    /** The minimum and the discount apply to the cart value (sub total + GST). */
    private JsonObject applyCoupon(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        Coupon c = store.coupon(s(q, "coupon_code"));
        if (c == null) return fail("Invalid coupon code");
        if (Store.expired(c)) return fail("This coupon has expired");
        double sub = num(s(q, "total_price")), gst = num(s(q, "total_gst")), grand = num(s(q, "grand_total"));
        double cartValue = round(sub + gst), minimum = num(c.minimum);
        if (cartValue < minimum) {
            return fail("Add items worth Rs. " + money(minimum - cartValue) + " more to use " + c.code);
        }
        double discount = "2".equals(c.type) ? cartValue * num(c.value) / 100 : num(c.value);
        if ("2".equals(c.type) && num(c.upTo) > 0) discount = Math.min(discount, num(c.upTo));
        discount = round(Math.min(discount, cartValue));
        JsonObject o = ok("Coupon applied");
        o.addProperty("total_value", money(grand - discount));
        o.addProperty("discount_value", money(discount));
        o.addProperty("cart_total_value", money(cartValue - discount));
        o.addProperty("coupon_code", c.code);
        o.addProperty("minimum_cart_value", money(minimum));
        o.addProperty("up_to", money(num(c.upTo)));
        o.addProperty("type", c.type);
        o.addProperty("flate", c.value);
        o.addProperty("coupon_id", c.id);
        return o;
    }

    // ---- addresses and orders ----
    private JsonObject addresses(JsonObject q) {
        User u = user(q);
        JsonObject o;
        if (u == null) {
            o = fail(NO_USER);
        } else if ("1".equals(s(q, "type"))) {
            if (s(q, "address").isEmpty()) return fail("Please enter the address");
            Address a = store.addAddress(u.id, s(q, "address"), s(q, "latitude"), s(q, "longitude"), s(q, "landmark"), s(q, "pincode"));
            o = ok("Address saved");
            o.addProperty("address_id", a.id);
        } else {
            o = ok("Addresses");
        }
        JsonArray list = new JsonArray();
        for (Address a : store.addressesOf(uid(u))) {
            JsonObject j = new JsonObject();
            j.addProperty("address_id", a.id);
            j.addProperty("address", a.address);
            j.addProperty("latitude", a.latitude);
            j.addProperty("longitude", a.longitude);
            j.addProperty("landmark", a.landmark);
            j.addProperty("pincode", a.pincode);
            list.add(j);
        }
        o.add("address", list);
        return o;
    }

    /**
     * Makes the order from the cart. The amount charged is the app's grandTotal (it already holds
     * the coupon discount); "success" pays it from the wallet.
     */
    private JsonObject createOrder(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        if (store.cartOf(u.id).isEmpty()) return fail("Your cart is empty");
        Address a = store.address(u.id, s(q, "address_id"));
        if (a == null) return fail("Please select a delivery address");
        Totals t = store.totals(u.id, a);
        if (!t.deliverable) return fail("Sorry, we do not deliver to this address");
        String payment = s(q, "payment_status").isEmpty() ? "Pending" : s(q, "payment_status");
        double discount = num(s(q, "discount_value"));
        double grand = s(q, "grandTotal").isEmpty() ? -1 : num(s(q, "grandTotal"));
        double toPay = grand >= 0 ? grand : t.grandTotal() - discount;
        if ("success".equals(payment) && store.walletBalance(u.id) + 0.005 < toPay) return fail("Insufficient wallet balance");
        Order o = store.placeOrder(u, a, payment, s(q, "transaction_id"), s(q, "slot"), s(q, "delivery_date"), toPay, discount, s(q, "coupon_id"));
        JsonObject r = ok("Order placed successfully");
        r.addProperty("cus_order_id", o.cusOrderId);
        r.addProperty("order_id", o.id);
        return r;
    }

    private JsonObject orderList(JsonObject q) {
        User u = user(q);
        List<Order> orders = store.orders(uid(u));
        JsonObject o = u == null ? fail(NO_USER) : orders.isEmpty() ? fail("You have not placed any order yet") : ok("Orders");
        JsonArray a = new JsonArray();
        for (Order ord : orders) {
            Seller sel = store.seller(ord.sellerId);
            JsonObject j = new JsonObject();
            j.addProperty("order_id", ord.id);
            j.addProperty("cus_order_id", ord.cusOrderId);
            j.addProperty("grand_total", money(ord.grandTotal));
            j.addProperty("seller_name", sel.sellerName);
            j.addProperty("business_name", sel.businessName);
            j.addProperty("order_date", ord.date);
            j.addProperty("order_status", ord.status);
            a.add(j);
        }
        o.add("Order_list", a);
        return o;
    }

    private JsonObject orderDetails(JsonObject q) {
        User u = user(q);
        Order ord = u == null ? null : store.orderOf(u.id, s(q, "order_id"));
        JsonObject o = u == null ? fail(NO_USER) : ord == null ? fail("Order not found") : ok("Order details");
        o.addProperty("path2", base + "images/");
        o.addProperty("feedback_status", ord == null ? "0" : ord.feedbackStatus);
        JsonArray details = new JsonArray(), lines = new JsonArray();
        if (ord != null) {
            Seller sel = store.seller(ord.sellerId);
            int quantity = 0;
            for (OrderLine l : ord.lines) {
                quantity += l.quantity;
                JsonObject j = new JsonObject();
                j.addProperty("cus_order_id", ord.cusOrderId);
                j.addProperty("banner_image", img(l.image));
                j.addProperty("product_name", l.name);
                j.addProperty("product_price", money(l.price));
                j.addProperty("product_total_price", money(l.price * l.quantity));
                j.addProperty("quantity", String.valueOf(l.quantity));
                j.addProperty("size_name", l.sizeName);
                lines.add(j);
            }
            JsonObject d = new JsonObject();
            d.addProperty("otp", ord.otp);
            d.addProperty("cus_order_id", ord.cusOrderId);
            d.addProperty("name", store.settings.deliveryBoyName);
            d.addProperty("mobile_number", store.settings.deliveryBoyMobile);
            d.addProperty("avatar_pic", store.settings.deliveryBoyImage + ".png");
            d.addProperty("seller_name", sel.sellerName);
            d.addProperty("business_name", sel.businessName);
            d.addProperty("seller_id", sel.id);
            d.addProperty("order_status", ord.status);
            d.addProperty("order_date", ord.date);
            d.addProperty("delivery_charges", money(ord.delivery));
            d.addProperty("gst", money(ord.gst));
            d.addProperty("total", money(ord.subTotal + ord.gst - ord.discount));
            d.addProperty("sub_total", money(ord.subTotal));
            d.addProperty("grand_total", money(ord.grandTotal));
            d.addProperty("order_quantity", String.valueOf(quantity));
            d.addProperty("landmark", ord.landmark);
            d.addProperty("address", ord.address);
            d.addProperty("discount_value", ord.discount == 0 ? "0" : money(ord.discount));
            d.addProperty("coupon_code", ord.couponCode);
            d.addProperty("transaction_id", ord.transactionId);
            details.add(d);
        }
        o.add("order_details", details);
        o.add("products", lines);
        return o;
    }

    private JsonObject rejectOrder(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        Order ord = store.orderOf(u.id, s(q, "order_id"));
        if (ord == null) return fail("Order not found");
        if (!ord.status.equals("1") && !ord.status.equals("2") && !ord.status.equals("3")) {
            return fail("This order can no longer be cancelled");
        }
        store.cancel(ord, s(q, "user_cancel_reason"));
        return ok(ord.paidFromWallet() ? "Order cancelled. Rs. " + money(ord.grandTotal) + " is back in your wallet" : "Order cancelled");
    }

    private JsonObject invoice(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        Order ord = store.orderOf(u.id, s(q, "order_id"));
        if (ord == null) return fail("Order not found");
        Seller sel = store.seller(ord.sellerId);
        List<String> text = new ArrayList<>();
        text.add("Shopeo - Tax Invoice");
        text.add("");
        text.add("Order #" + ord.cusOrderId + "    Date: " + ord.date);
        text.add("Seller: " + sel.businessName + " (GSTIN " + sel.gstNo + ")");
        text.add("Customer: " + u.name + ", " + u.mobile);
        text.add("Deliver to: " + ord.address);
        text.add("");
        for (OrderLine l : ord.lines) {
            text.add(l.name + " (" + l.sizeName + ")   " + l.quantity + " x Rs. " + money(l.price) + " = Rs. " + money(l.price * l.quantity));
        }
        text.add("");
        text.add("Sub total: Rs. " + money(ord.subTotal));
        text.add("GST: Rs. " + money(ord.gst));
        text.add("Delivery: Rs. " + money(ord.delivery));
        text.add("Discount: Rs. " + money(ord.discount) + (ord.couponCode.isEmpty() ? "" : " (" + ord.couponCode + ")"));
        text.add("Grand total: Rs. " + money(ord.grandTotal));
        text.add("Payment: " + (ord.paidFromWallet() ? "Wallet" : ord.transactionId.isEmpty() ? "Cash on delivery" : "Online"));
        String file = "invoices/" + ord.cusOrderId + ".pdf";
        store.putFile(file, Pdf.document(text));
        JsonObject o = ok("Invoice ready");
        o.addProperty("path", base + file);
        return o;
    }

    private JsonObject sellerFeedback(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        Order ord = store.orderOf(u.id, s(q, "order_id"));
        if (ord == null) return fail("Order not found");
        if (!ord.status.equals("5")) return fail("You can rate the seller once the order is delivered");
        if (ord.feedbackStatus.equals("1")) return fail("You have already given feedback for this order");
        ord.feedbackStatus = "1";
        ord.feedbackRating = s(q, "ratings");
        ord.feedbackComment = s(q, "comments");
        store.addFeedback(u.id, ord.sellerId, ord.id, ord.feedbackRating, ord.feedbackComment);
        return ok("Thank you for your feedback");
    }

    private JsonObject feedback(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        if (s(q, "detail").isEmpty()) return fail("Please enter your feedback");
        store.addFeedback(u.id, "", "", "", s(q, "detail"));
        return ok("Thank you for your feedback");
    }

    // ---- wallet ----
    private JsonObject addMoney(JsonObject q) {
        User u = user(q);
        if (u == null) return fail(NO_USER);
        double amount = num(s(q, "wallet_balance"));
        if (amount <= 0) return fail("Please enter a valid amount");
        WalletTx t = store.addTx(u.id, "1", amount, "Money added to wallet", s(q, "transaction_id"));
        JsonObject o = ok("Rs. " + money(t.amount) + " added to your wallet");
        o.addProperty("transaction_no", t.requestNumber);
        o.addProperty("insert_date", t.date);
        o.addProperty("wallet_amt", money(store.walletBalance(u.id)));
        return o;
    }

    private JsonObject tx(WalletTx t) {
        JsonObject j = new JsonObject();
        j.addProperty("transaction_id", t.id);
        j.addProperty("transaction_note", t.note);
        j.addProperty("insert_date", t.date);
        j.addProperty("transaction_type", t.type);
        j.addProperty("amount", money(t.amount));
        j.addProperty("tx_request_number", t.requestNumber);
        return j;
    }

    private JsonObject walletHistory(JsonObject q) {
        User u = user(q);
        List<WalletTx> txs = store.walletTransactions(uid(u));
        JsonObject o = u == null ? fail(NO_USER) : txs.isEmpty() ? fail("No transactions yet") : ok("Transactions");
        o.addProperty("wallet_amt", money(store.walletBalance(uid(u))));
        JsonArray all = new JsonArray(), in = new JsonArray(), out = new JsonArray();
        for (int i = txs.size() - 1; i >= 0; i--) {
            WalletTx t = txs.get(i);
            all.add(tx(t));
            ("1".equals(t.type) ? in : out).add(tx(t));
        }
        o.add("all_history", all);
        o.add("in_history", in);
        o.add("out_history", out);
        return o;
    }

    private JsonObject walletTransaction(JsonObject q) {
        User u = user(q);
        WalletTx found = null;
        for (WalletTx t : store.walletTransactions(uid(u))) if (t.id.equals(s(q, "transaction_id"))) found = t;
        JsonObject o = u == null ? fail(NO_USER) : found == null ? fail("Transaction not found") : ok("Transaction");
        JsonArray a = new JsonArray();
        if (found != null) a.add(tx(found));
        o.add("transaction_Data", a);
        return o;
    }

    // ---- wishlist, contact ----
    private JsonObject wishlist(JsonObject q) {
        User u = user(q);
        List<Product> list = new ArrayList<>();
        for (WishItem w : store.wishlistOf(uid(u))) list.add(store.product(w.productId));
        JsonObject o = u == null ? fail(NO_USER) : list.isEmpty() ? fail("Your wishlist is empty") : ok("Wishlist");
        cartFields(o, uid(u));
        o.add("products", products(list, uid(u)));
        return o;
    }

    /** A wishlist_id removes that entry; otherwise wish_status "1" adds the product and "0" removes it. */
    private JsonObject wishAddRemove(JsonObject q) {
        User u = user(q);
        JsonObject o;
        String wishlistId = s(q, "wishlist_id");
        Product p = store.product(s(q, "product_id"));
        if (u == null) {
            o = fail(NO_USER);
        } else if (!wishlistId.isEmpty()) {
            boolean removed = store.wishlistOf(u.id).removeIf(w -> w.id.equals(wishlistId));
            o = removed ? ok("Removed from wishlist") : fail("This item is not in your wishlist");
        } else if (p == null) {
            o = fail("Product not found");
        } else if ("1".equals(s(q, "wish_status"))) {
            store.addWish(u.id, p.id);
            o = ok("Added to wishlist");
        } else {
            store.wishlistOf(u.id).removeIf(w -> w.productId.equals(p.id));
            o = ok("Removed from wishlist");
        }
        o.addProperty("wish_status", u != null && p != null && store.wish(u.id, p.id) != null ? "1" : "0");
        return o;
    }

    private JsonObject contact() {
        JsonObject o = ok("Contact details");
        for (Map.Entry<String, String> e : store.contact.entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }
}
