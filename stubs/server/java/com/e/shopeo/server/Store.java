// Stand-in for the shop's server (stubs/server, in memory, for tests and local runs): see ShopServer.
package com.e.shopeo.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stands in for the shop's database: the seed (stubs/server/resources/shopserver/seed.json) plus
 * everything the app changes, in memory. Every public method locks the store, and Api holds the
 * same lock for a whole request. The record classes are live objects: tests read them, only the
 * store changes them.
 */
public class Store {

    // ---- seed shapes (seed.json uses the snake_case form of these names) ----
    public static class Settings {
        public String gstPercent, deliveryCharge, deliveryRangeKm, shopLatitude, shopLongitude, codAllowed,
                referrerAmount, newUserAmount, deliveryBoyName, deliveryBoyMobile, deliveryBoyImage;
    }

    /** A category; its children are sub-categories, and theirs are child categories. */
    public static class Category {
        public String id, name, nameHindi, image;
        public List<Category> children = new ArrayList<>();
    }

    public static class Seller {
        public String id, sellerName, businessName, gstNo, address, joinedDate, lastActive, ratings, latitude, longitude, image;
        public List<String> sliders = new ArrayList<>();
    }

    public static class Size {
        public String id, name, mrp, offerPrice, makeDefault;
    }

    public static class Product {
        public String id, sellerId, categoryId, subCategoryId, childCategoryId, name, nameHindi, mrp, salePrice,
                measurement, ratings, description, descriptionHindi;
        public List<String> images = new ArrayList<>();
        public List<Size> sizes = new ArrayList<>();
    }

    /** type "1" = flat amount off, "2" = percent off capped at upTo. */
    public static class Coupon {
        public String id, code, type, value, upTo, minimum, description, endDate;
    }

    public static class Locality {
        public String id, name, nameHindi, pincode;
    }

    public static class District {
        public String id, name, nameHindi;
        public List<Locality> localities = new ArrayList<>();
    }

    public static class State {
        public String id, name, nameHindi, region;
        public List<District> districts = new ArrayList<>();
    }

    private static class SeedLine { String productId, sizeId; int quantity; }
    private static class SeedOrder { String status, date, deliveryDate, slot; List<SeedLine> lines; }
    private static class SeedTx { String amount, note, date; }
    private static class SeedUser {
        String mobile, name, email, password, referralCode, stateId, districtId, localityId;
        List<SeedTx> wallet = new ArrayList<>();
        List<Address> addresses = new ArrayList<>();
        List<SeedOrder> orders = new ArrayList<>();
    }
    private static class Seed {
        Settings settings; List<String> sliders; List<Category> categories; List<Seller> sellers; List<Product> products;
        List<Coupon> coupons; List<State> states; LinkedHashMap<String, String> contact; List<SeedUser> users;
    }

    // ---- what the app changes ----
    public static class User {
        public String id, mobile, name, email, password, referralCode, referredBy = "",
                stateId = "", districtId = "", localityId = "", profilePic = "";
    }

    /** One product in a cart; sizeId is "0" for a product not priced by size. */
    public static class CartLine {
        public String productId, sellerId, sizeId;
        public int quantity;
    }

    public static class Address {
        public String id, address, latitude, longitude, landmark, pincode;
    }

    public static class WishItem {
        public String id, productId;
    }

    /** type "1" = credit, "2" = debit. */
    public static class WalletTx {
        public String id, requestNumber, type, note, date, paymentId = "";
        public double amount;
    }

    public static class OrderLine {
        public String productId, name, image, sizeName;
        public double price;
        public int quantity;
    }

    /** status "1".."8" as OrderAdapter reads it: 1-2 placed, 3 picked, 4 on the way, 5 delivered, 6-8 cancelled. */
    public static class Order {
        public String id, cusOrderId, userId, sellerId, addressId, address, landmark, status = "1", date, deliveryDate, slot, otp,
                paymentStatus, transactionId = "", couponId = "", couponCode = "", cancelReason = "",
                feedbackStatus = "0", feedbackRating = "", feedbackComment = "";
        public double subTotal, gst, delivery, discount, grandTotal;
        public List<OrderLine> lines = new ArrayList<>();

        /** "success" orders were paid from the wallet. */
        public boolean paidFromWallet() {
            return "success".equals(paymentStatus);
        }
    }

    /** Seller feedback carries sellerId and orderId; general feedback leaves them "". */
    public static class Feedback {
        public String id, userId, sellerId = "", orderId = "", rating = "", comment, date;
    }

    public static class Totals {
        public double subTotal, gst, delivery;
        public boolean deliverable = true;
        public double grandTotal() { return round(subTotal + gst + delivery); }
    }

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Settings settings;
    final List<String> sliders;
    final List<Category> categories;
    final List<Seller> sellers;
    final List<Product> products;
    final List<Coupon> coupons;
    final List<State> states;
    public final Map<String, String> contact;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, List<CartLine>> carts = new HashMap<>();
    private final Map<String, List<Address>> addresses = new HashMap<>();
    private final Map<String, List<WishItem>> wishlists = new HashMap<>();
    private final Map<String, List<WalletTx>> wallets = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    /** Uploaded pictures and invoices, by the path the server serves them at ("uploads/x.jpg"). */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextUser = 1, nextAddress = 1, nextWish = 1, nextTx = 1, nextOrder = 1, nextFeedback = 1;

    Store() {
        Seed seed;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/shopserver/seed.json"), StandardCharsets.UTF_8)) {
            seed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                    .fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        settings = seed.settings;
        sliders = seed.sliders;
        categories = seed.categories;
        sellers = seed.sellers;
        products = seed.products;
        coupons = seed.coupons;
        states = seed.states;
        contact = seed.contact;
        for (SeedUser su : seed.users) {
            User u = addUser(su.mobile, su.name, su.email, su.password, su.referralCode);
            u.stateId = su.stateId;
            u.districtId = su.districtId;
            u.localityId = su.localityId;
            for (SeedTx t : su.wallet) {
                addTx(u.id, "1", num(t.amount), t.note, "").date = t.date;
            }
            for (Address a : su.addresses) {
                addAddress(u.id, a.address, a.latitude, a.longitude, a.landmark, a.pincode);
            }
            for (SeedOrder so : su.orders) {
                for (SeedLine l : so.lines) {
                    setCartLine(u.id, product(l.productId), l.sizeId, l.quantity);
                }
                Address a = addressesOf(u.id).get(0);
                Order o = placeOrder(u, a, "Pending", "", so.slot, so.deliveryDate, totals(u.id, a).grandTotal(), 0, "");
                o.status = so.status;
                o.date = so.date;
            }
        }
    }

    // ---- helpers shared with Api ----
    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return LocalDateTime.now().format(DATE);
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- catalogue look-ups ----
    Product product(String id) {
        for (Product p : products) if (p.id.equals(id)) return p;
        return null;
    }

    Seller seller(String id) {
        for (Seller s : sellers) if (s.id.equals(id)) return s;
        return null;
    }

    Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    Coupon coupon(String code) {
        for (Coupon c : coupons) if (c.code.equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    static boolean expired(Coupon c) {
        return c.endDate.compareTo(LocalDateTime.now().toLocalDate().toString()) < 0;
    }

    /** The size a cart line means: the given id, else the product's default size; null when not priced by size. */
    static Size size(Product p, String sizeId) {
        if (p.sizes.isEmpty()) return null;
        for (Size s : p.sizes) if (s.id.equals(sizeId)) return s;
        for (Size s : p.sizes) if ("1".equals(s.makeDefault)) return s;
        return p.sizes.get(0);
    }

    static double price(Product p, String sizeId) {
        Size s = size(p, sizeId);
        return num(s == null ? p.salePrice : s.offerPrice);
    }

    // ---- users ----
    private User addUser(String mobile, String name, String email, String password, String code) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.mobile = mobile;
        u.name = name;
        u.email = email;
        u.password = password;
        u.referralCode = code != null ? code : newReferralCode(name);
        users.put(u.id, u);
        return u;
    }

    private String newReferralCode(String name) {
        String prefix = (name.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "") + "SHOP").substring(0, 4);
        for (int tries = 0; ; tries++) {
            if (tries > 20) prefix = "" + (char) ('A' + random.nextInt(26)) + (char) ('A' + random.nextInt(26)) + "SH";
            String code = prefix + (10 + random.nextInt(90));  // six characters, as Regortion checks them
            if (userByCode(code) == null) return code;
        }
    }

    /** Registers a user; a valid referrer code credits the referrer's wallet with the seed's referrer amount. */
    synchronized User register(String mobile, String name, String email, String password, String referrerCode) {
        User u = addUser(mobile, name, email, password, null);
        User referrer = referrerCode.isEmpty() ? null : userByCode(referrerCode);
        if (referrer != null) {
            u.referredBy = referrer.id;
            addTx(referrer.id, "1", num(settings.referrerAmount), "Referral bonus: " + name + " joined", "");
        }
        return u;
    }

    synchronized User userByCode(String code) {
        for (User u : users.values()) if (u.referralCode.equalsIgnoreCase(code.trim())) return u;
        return null;
    }

    synchronized String newOtp(String mobile) {
        String otp = String.valueOf(1000 + random.nextInt(9000));
        otps.put(mobile, otp);
        return otp;
    }

    // ---- carts ----
    synchronized List<CartLine> cartOf(String userId) {
        return carts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Sets the absolute quantity of a product in the cart (0 removes it); a size change updates the line. */
    synchronized void setCartLine(String userId, Product p, String sizeId, int quantity) {
        List<CartLine> cart = cartOf(userId);
        if (quantity <= 0) {
            cart.removeIf(l -> l.productId.equals(p.id));
            return;
        }
        CartLine l = cartLine(userId, p.id);
        if (l == null) {
            l = new CartLine();
            l.productId = p.id;
            l.sellerId = p.sellerId;
            cart.add(l);
        }
        Size s = size(p, sizeId);
        l.sizeId = s == null ? "0" : s.id;
        l.quantity = quantity;
    }

    synchronized CartLine cartLine(String userId, String productId) {
        for (CartLine l : cartOf(userId)) if (l.productId.equals(productId)) return l;
        return null;
    }

    synchronized String cartSeller(String userId) {
        List<CartLine> cart = cartOf(userId);
        return cart.isEmpty() ? "" : cart.get(0).sellerId;
    }

    synchronized int cartCount(String userId) {
        int n = 0;
        for (CartLine l : cartOf(userId)) n += l.quantity;
        return n;
    }

    /** Cart totals; an address beyond the delivery range makes the cart undeliverable (no delivery charge). */
    synchronized Totals totals(String userId, Address address) {
        Totals t = new Totals();
        for (CartLine l : cartOf(userId)) t.subTotal += price(product(l.productId), l.sizeId) * l.quantity;
        t.subTotal = round(t.subTotal);
        t.gst = round(t.subTotal * num(settings.gstPercent) / 100);
        if (address != null && !address.latitude.isEmpty() && !address.longitude.isEmpty()) {
            double km = distanceKm(num(settings.shopLatitude), num(settings.shopLongitude), num(address.latitude), num(address.longitude));
            t.deliverable = km <= num(settings.deliveryRangeKm);
        }
        t.delivery = t.deliverable && t.subTotal > 0 ? num(settings.deliveryCharge) : 0;
        return t;
    }

    // ---- addresses, wishlist ----
    synchronized List<Address> addressesOf(String userId) {
        return addresses.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    synchronized Address address(String userId, String addressId) {
        for (Address a : addressesOf(userId)) if (a.id.equals(addressId)) return a;
        return null;
    }

    synchronized Address addAddress(String userId, String address, String lat, String lng, String landmark, String pincode) {
        Address a = new Address();
        a.id = String.valueOf(nextAddress++);
        a.address = address;
        a.latitude = lat;
        a.longitude = lng;
        a.landmark = landmark;
        a.pincode = pincode;
        addressesOf(userId).add(a);
        return a;
    }

    synchronized List<WishItem> wishlistOf(String userId) {
        return wishlists.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    synchronized WishItem wish(String userId, String productId) {
        for (WishItem w : wishlistOf(userId)) if (w.productId.equals(productId)) return w;
        return null;
    }

    synchronized WishItem addWish(String userId, String productId) {
        WishItem w = wish(userId, productId);
        if (w == null) {
            w = new WishItem();
            w.id = String.valueOf(nextWish++);
            w.productId = productId;
            wishlistOf(userId).add(w);
        }
        return w;
    }

    // ---- wallet ----
    synchronized List<WalletTx> walletOf(String userId) {
        return wallets.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    synchronized WalletTx addTx(String userId, String type, double amount, String note, String paymentId) {
        WalletTx t = new WalletTx();
        t.id = String.valueOf(nextTx);
        t.requestNumber = "WT" + (100000 + nextTx++);
        t.type = type;
        t.amount = round(amount);
        t.note = note;
        t.date = now();
        t.paymentId = paymentId;
        walletOf(userId).add(t);
        return t;
    }

    // ---- orders ----
    /**
     * Turns the user's cart into an order and empties the cart. grandTotal is the amount due;
     * "success" pays from the wallet (the caller has checked the balance).
     */
    synchronized Order placeOrder(User u, Address a, String paymentStatus, String transactionId, String slot, String deliveryDate,
                                  double grandTotal, double discount, String couponId) {
        Totals t = totals(u.id, a);
        Order o = new Order();
        o.id = String.valueOf(nextOrder);
        o.cusOrderId = "SHP" + (1000 + nextOrder++);
        o.userId = u.id;
        o.sellerId = cartSeller(u.id);
        o.addressId = a.id;
        o.address = a.address;
        o.landmark = a.landmark;
        o.date = now();
        o.slot = slot;
        o.deliveryDate = deliveryDate;
        o.otp = String.valueOf(1000 + random.nextInt(9000));
        o.paymentStatus = paymentStatus;
        o.subTotal = t.subTotal;
        o.gst = t.gst;
        o.delivery = t.delivery;
        o.discount = round(Math.max(0, discount));
        o.grandTotal = round(grandTotal);
        for (Coupon c : coupons) {
            if (c.id.equals(couponId)) {
                o.couponId = c.id;
                o.couponCode = c.code;
            }
        }
        for (CartLine l : cartOf(u.id)) {
            Product p = product(l.productId);
            Size s = size(p, l.sizeId);
            OrderLine ol = new OrderLine();
            ol.productId = p.id;
            ol.name = p.name;
            ol.image = p.images.get(0);
            ol.sizeName = s == null ? p.measurement : s.name;
            ol.price = price(p, l.sizeId);
            ol.quantity = l.quantity;
            o.lines.add(ol);
        }
        cartOf(u.id).clear();
        o.transactionId = transactionId;
        if ("success".equals(paymentStatus)) {
            WalletTx tx = addTx(u.id, "2", o.grandTotal, "Paid for order #" + o.cusOrderId, "");
            if (o.transactionId.isEmpty()) o.transactionId = tx.requestNumber;
        }
        orders.add(o);
        return o;
    }

    synchronized Order orderOf(String userId, String orderId) {
        Order o = order(orderId);
        return o != null && o.userId.equals(userId) ? o : null;
    }

    /** Cancels by the user (status "7"); a wallet-paid order is refunded to the wallet. */
    synchronized void cancel(Order o, String reason) {
        o.status = "7";
        o.cancelReason = reason;
        if (o.paidFromWallet()) addTx(o.userId, "1", o.grandTotal, "Refund for cancelled order #" + o.cusOrderId, "");
    }

    synchronized Feedback addFeedback(String userId, String sellerId, String orderId, String rating, String comment) {
        Feedback f = new Feedback();
        f.id = String.valueOf(nextFeedback++);
        f.userId = userId;
        f.sellerId = sellerId;
        f.orderId = orderId;
        f.rating = rating;
        f.comment = comment;
        f.date = now();
        feedback.add(f);
        return f;
    }

    synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- read-only views for tests (and a few helpers tests need) ----

    /** Makes a signed-up user directly; withLocation gives it the first state/district/locality. Returns its user_id. */
    public synchronized String createUser(String mobile, String name, String email, String password, boolean withLocation) {
        if (userByMobile(mobile) != null) throw new IllegalArgumentException("mobile already registered: " + mobile);
        User u = addUser(mobile, name, email, password, null);
        if (withLocation) {
            State s = states.get(0);
            u.stateId = s.id;
            u.districtId = s.districts.get(0).id;
            u.localityId = s.districts.get(0).localities.get(0).id;
        }
        return u.id;
    }

    /** Moves an order along as the shop would (e.g. "5" = delivered). */
    public synchronized void setOrderStatus(String orderId, String status) {
        Order o = order(orderId);
        if (o != null) o.status = status;
    }

    public synchronized User user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized List<CartLine> cart(String userId) {
        return new ArrayList<>(cartOf(userId));
    }

    /** The user's orders, newest first. */
    public synchronized List<Order> orders(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders) if (o.userId.equals(userId)) list.add(o);
        Collections.reverse(list);
        return list;
    }

    public synchronized Order order(String orderId) {
        for (Order o : orders) if (o.id.equals(orderId) || o.cusOrderId.equals(orderId)) return o;
        return null;
    }

    public synchronized List<Address> addresses(String userId) {
        return new ArrayList<>(addressesOf(userId));
    }

    public synchronized List<WishItem> wishlist(String userId) {
        return new ArrayList<>(wishlistOf(userId));
    }

    public synchronized List<WalletTx> walletTransactions(String userId) {
        return new ArrayList<>(walletOf(userId));
    }

    public synchronized double walletBalance(String userId) {
        double b = 0;
        for (WalletTx t : walletOf(userId)) b += "1".equals(t.type) ? t.amount : -t.amount;
        return round(b);
    }

    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** The bytes of the user's uploaded picture, or null. */
    public synchronized byte[] profilePicture(String userId) {
        User u = user(userId);
        return u == null || u.profilePic.isEmpty() ? null : files.get("uploads/" + u.profilePic);
    }
}
