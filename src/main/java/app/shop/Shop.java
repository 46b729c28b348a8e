package app.shop;

import android.content.Context;

import app.shopdata.ShopConfig;
import app.tracking.ShopTracker;

import com.fentazo.auctions.retail.entities.RetailProduct;
import com.fentazo.auctions.retail.entities.RetailProductDetails;
import com.fentazo.auctions.retail.shop.InitShopFailedMessage;
import com.fentazo.auctions.retail.shop.InitShopSuccessfulMessage;
import com.fentazo.auctions.retail.shop.cart.CartUpdatedMessage;
import com.fentazo.auctions.retail.shop.cart.load_checkout_url.LoadCheckoutSuccessfulMessage;
import com.fentazo.auctions.retail.shop.load_product_details.LoadRetailProductDetailsSuccessfulMessage;
import com.fentazo.auctions.retail.shop.product_pager.LoadProductsSuccessfulMessage;
import com.fentazo.auctions.svc.node.ShopifyEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.google.android.gms.internal.measurement.u4_2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pricing.PriceFormatter;

/**
 * The retail shop: set up from the tenant's shop settings (ShopifyEntry), it loads the storefront's
 * products (with a search term and a product type filter), a product's details, and the checkout of
 * its cart. Results go out as EventBus messages, from a background thread.
 */
public class Shop {

    public boolean initialized;
    public ShopConfig config;
    public PriceFormatter priceFormatter;
    public final ShopTracker tracker = new ShopTracker();
    /** The cart: its e is the list of products in it. */
    public final u4_2 cart = new u4_2(10, 0);
    public String searchTerm;
    public String productType;
    /** The product types of the products loaded without a filter, for the filter screen. */
    public final java.util.Set<String> productTypes = new java.util.TreeSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Shop");
        thread.setDaemon(true);
        return thread;
    });
    private final Gson gson = new Gson();

    /** Reads the tenant's shop settings and the storefront's currency, then loads the first products. */
    public void init(Context context) {
        executor.execute(() -> {
            try {
                ShopifyEntry entry = BaseApplication.getAppInstance().getApiService()
                        .getPaymentProcessorType().getResponse().getShopifyEntry();
                if (entry == null) {
                    EventBus.getDefault().post(new InitShopFailedMessage("This store has no shop"));
                    return;
                }
                JsonObject shop = get(entry.getShopDomain() + "/shop");
                priceFormatter = new PriceFormatter(shop.get("currency").getAsString());
                config = new ShopConfig(entry.getShopDomain(), priceFormatter);
                initialized = true;
                EventBus.getDefault().post(new InitShopSuccessfulMessage());
                fetchProducts();
            } catch (IOException | RuntimeException e) {
                LogUtil.LOGE("Shop", e, "Init shop failed");
                EventBus.getDefault().post(new InitShopFailedMessage(String.valueOf(e.getMessage())));
            }
        });
    }

    /** Loads the products matching the search term and the product type filter. */
    public void loadProducts() {
        executor.execute(this::fetchProducts);
    }

    private void fetchProducts() {
        try {
            String query = "?query=" + URLEncoder.encode(searchTerm == null ? "" : searchTerm, "UTF-8")
                    + "&product_type=" + URLEncoder.encode(productType == null ? "" : productType, "UTF-8");
            JsonArray products = get(config.storefrontUrl + "/products" + query).getAsJsonArray("products");
            LoadProductsSuccessfulMessage message = new LoadProductsSuccessfulMessage();
            message.items = new ArrayList<>(Arrays.asList(gson.fromJson(products, RetailProduct[].class)));
            if (productType == null) {
                for (RetailProduct product : (List<RetailProduct>) message.items) {
                    productTypes.add(product.getProductType());
                }
            }
            EventBus.getDefault().postSticky(message);
        } catch (IOException | RuntimeException e) {
            LogUtil.LOGE("Shop", e, "Load products failed");
        }
    }

    public void loadProductDetails(String itemId) {
        executor.execute(() -> {
            try {
                LoadRetailProductDetailsSuccessfulMessage message = new LoadRetailProductDetailsSuccessfulMessage();
                message.details = gson.fromJson(get(config.storefrontUrl + "/products/" + itemId),
                        RetailProductDetails.class);
                EventBus.getDefault().post(message);
            } catch (IOException | RuntimeException e) {
                LogUtil.LOGE("Shop", e, "Load product details failed");
            }
        });
    }

    /** Puts a product in the cart, or adds one to its quantity when it is there. */
    public void addToCart(RetailProductDetails details) {
        List<RetailProductDetails> items = (List<RetailProductDetails>) cart.e;
        for (RetailProductDetails item : items) {
            if (item.getItemId().equals(details.getItemId())) {
                item.setQuantity(item.getQuantity() + 1);
                EventBus.getDefault().post(new CartUpdatedMessage(4));
                return;
            }
        }
        items.add(details);
        CartUpdatedMessage message = new CartUpdatedMessage(1);
        message.position = items.size() - 1;
        message.retailProductDetails = details;
        EventBus.getDefault().post(message);
    }

    /** Creates the storefront's checkout of the cart and hands on its web page's address. */
    public void loadCheckoutUrl() {
        JsonArray lines = new JsonArray();
        for (RetailProductDetails item : (List<RetailProductDetails>) cart.e) {
            JsonObject line = new JsonObject();
            line.addProperty("id", item.getItemId());
            line.addProperty("quantity", item.getQuantity());
            lines.add(line);
        }
        JsonObject body = new JsonObject();
        body.add("lines", lines);
        executor.execute(() -> {
            try {
                LoadCheckoutSuccessfulMessage message = new LoadCheckoutSuccessfulMessage();
                message.checkoutWebUrl = request("POST", config.storefrontUrl + "/checkouts", body)
                        .get("web_url").getAsString();
                EventBus.getDefault().post(message);
            } catch (IOException | RuntimeException e) {
                LogUtil.LOGE("Shop", e, "Load checkout failed");
            }
        });
    }

    private JsonObject get(String url) throws IOException {
        return request("GET", url, null);
    }

    private JsonObject request(String method, String url, JsonObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() >= 400) {
                throw new IOException(method + " " + url + ": " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }
}
