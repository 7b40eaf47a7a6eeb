/*
 * Robolectric tests that drive the app against a local ShopServer. startShop opens the server on a
 * free loopback port and points shop.url at it before AppConfig reads the property. start builds
 * MainActivity and waits for the product list; open then taps the first row and builds
 * ItemsDetailsActivity from the captured intent. The server is static, so its handlers and order
 * list are shared by every test and by Launch, and tests that change them restore or clear them.
 */
package com.quaredex.secure;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.ShopServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Static so one server outlives each test instance.
     */
    static ShopServer shop;

    @BeforeClass
    public static void startShop() throws IOException {
        // Launch calls startShop directly as well; the null check stops a second server from
        // starting and moving shop.url to another port.
        if (shop == null) {
            // Port 0 lets the system pick a free port, which is read back from the server's
            // address.
            shop = new ShopServer(0);
            // AppConfig copies this property into static finals when it is first loaded, so it has
            // to be set before then.
            System.setProperty("shop.url", "http://localhost:" + shop.http.getAddress().getPort() + "/");
        }
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running queued main-looper tasks each round
     * so posted callbacks reach the UI; on timeout it returns quietly and leaves the next
     * assertion to fail.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static MainActivity start() throws InterruptedException {
        // Gives the application a native library directory before MainActivity, which initialises
        // Fresco, is built.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = "/tmp";
        // setup takes the activity through create, start and resume and makes it visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.recylcerView);
        // The test takes an adapter on the list as the sign that the product request has finished.
        waitFor(() -> list.getAdapter() != null);
        // Lays the list out at 480 by 800 pixels so rows are created and bound;
        // findViewHolderForAdapterPosition finds only rows that have been laid out.
        list.layout(0, 0, 480, 800);
        return main;
    }

    static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    static ItemsDetailsActivity open() throws InterruptedException {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recylcerView);
        // Runs the adapter's listener for the first product; Robolectric only records the started
        // intent instead of launching it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Pops the recorded intent from the shadow's queue.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ItemsDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void browseShowsTheShopsProducts() throws Exception {
        MainActivity main = start();
        RecyclerView list = main.findViewById(R.id.recylcerView);
        // Expects the three products served by ShopServer.
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 1 is the second product.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Steering Wheel Lock", text(row.findViewById(R.id.textViewTitle)));
        assertEquals("999", text(row.findViewById(R.id.textViewPrice)));
        // The loading shimmer is hidden once the list is filled.
        assertEquals(View.GONE, main.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void failedProductRequestShowsAnError() throws Exception {
        // With no context for the path, the server answers 404 to the products request.
        shop.http.removeContext(ShopServer.PRODUCTS);
        try {
            MainActivity main = start();
            assertEquals(View.GONE, main.findViewById(R.id.shimmer_view_container).getVisibility());
            assertEquals("Could not load the products", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally so later tests, which share the static server, still get
            // products.
            shop.http.createContext(ShopServer.PRODUCTS, shop::products);
        }
    }

    @Test
    public void tappingARowOpensTheProduct() throws Exception {
        ItemsDetailsActivity details = open();
        // These values belong to the first product the server returns.
        assertEquals("Anti Clutch Lock A1", text(details.findViewById(R.id.txttitle)));
        assertEquals("Steel lock for the clutch pedal", text(details.findViewById(R.id.txtdesc)));
        // The double 4.5 is shown as "4.5".
        assertEquals("4.5", text(details.findViewById(R.id.text_ratings)));
        assertEquals("1499", text(details.findViewById(R.id.txtprice)));
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndTotal() throws Exception {
        ItemsDetailsActivity details = open();
        details.findViewById(R.id.inc).performClick();
        details.findViewById(R.id.inc).performClick();
        details.findViewById(R.id.dec).performClick();
        // Two increments and one decrement from 1 leave 2, and the total is 2 × 1499 = 2998.
        assertEquals("2", text(details.findViewById(R.id.cartqtyvalue)));
        assertEquals("2998", text(details.findViewById(R.id.finalcal)));
        // Two more decrements from 2 stop at 1, so the quantity never goes below 1.
        for (int i = 0; i < 2; i++) details.findViewById(R.id.dec).performClick();
        assertEquals("1", text(details.findViewById(R.id.cartqtyvalue)));
        ((TextView) details.findViewById(R.id.pricef)).setText("free");
        details.findViewById(R.id.inc).performClick();
        assertEquals("1499", text(details.findViewById(R.id.finalcal)));
    }

    @Test
    public void addToCartStoresTheLineAndPostsTheOrder() throws Exception {
        // Supplies the userid and name that the order post sends as emp_id and distributor.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreference.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("userid", "7").putString("name", "Asha").commit();
        ItemsDetailsActivity details = open();
        details.findViewById(R.id.inc).performClick();
        // Cleared after open so only the order from this click is checked.
        shop.orders.clear();
        details.findViewById(R.id.textaddtocart).performClick();
        assertEquals("Item added to cart.", ShadowToast.getTextOfLatestToast());
        Cursor line = new DatabaseHandler(details).getReadableDatabase()
                .rawQuery("SELECT id, fname, phone_number, qty_number FROM cart", null);
        assertTrue(line.moveToFirst());
        // Expects id 2, the title in fname, the total 2998 in phone_number and the quantity 2 in
        // qty_number.
        assertEquals("2 Anti Clutch Lock A1 2998 2", line.getInt(0) + " " + line.getString(1) + " " + line.getString(2) + " " + line.getString(3));
        // The order is posted in the background, so wait until the server has recorded it.
        waitFor(() -> !shop.orders.isEmpty());
        // The server joins the decoded form pairs with spaces; qty=2 at prod_price=1499 matches
        // the 2998 total.
        assertEquals("emp_id=7 distributor=Asha status=Android type=Paid product_id=1 qty=2 prod_price=1499", shop.orders.get(0));
        // ServerURL is an activity field, so pointing it at a path the server has no context for
        // yields a 404.
        details.ServerURL = AppConfig.URL + "missing.php";
        details.findViewById(R.id.textaddtocart).performClick();
        // Waits until more than two toasts have been shown, the last one being the failed post's
        // message.
        waitFor(() -> ShadowToast.shownToastCount() > 2);
        assertEquals("Order not sent: HTTP/1.1 404 Not Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowHandsTheOrderToDelivery() throws Exception {
        ItemsDetailsActivity details = open();
        details.findViewById(R.id.inc).performClick();
        details.findViewById(R.id.textbuynow).performClick();
        // Buy now closes the details screen as it starts the delivery screen.
        assertTrue(details.isFinishing());
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(finalDelivery.class.getName(), intent.getComponent().getClassName());
        finalDelivery delivery = Robolectric.buildActivity(finalDelivery.class, intent).setup().get();
        // finalDelivery sets a bare TextView as its content view, so it is the first child of
        // android.R.id.content.
        View shown = ((ViewGroup) delivery.findViewById(android.R.id.content)).getChildAt(0);
        // The total is 2 × 1499 after the one increment.
        assertEquals("Anti Clutch Lock A1\nTotal: 2998", text(shown));
    }

    @Test
    public void shareRowAndMenuShareTheReferralCode() throws Exception {
        // Referral code stored under the preference file and key that the details screen reads for
        // sharing.
        RuntimeEnvironment.getApplication().getSharedPreferences("AOP_PREFS13", Context.MODE_PRIVATE).edit()
                .putString("AOP_PREFS_String13", "QX42").commit();
        ItemsDetailsActivity details = open();
        details.findViewById(R.id.layout_action1).performClick();
        ((BottomNavigationView) details.findViewById(R.id.navigation_main)).setSelectedItemId(R.id.menu_home);
        // The share row and the home menu item each start a chooser; each pass pops one of the two
        // intents.
        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(details).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Referal Code:-QX42"));
        }
    }

    @Test
    public void backReturnsToTheListAndUpCloses() throws Exception {
        ItemsDetailsActivity details = open();
        // The action bar shows the up arrow.
        assertTrue((details.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        details.onBackPressed();
        assertTrue(details.isFinishing());
        // Back restarts MainActivity as well as finishing the details screen.
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        // A fresh activity, since the first one is already finishing.
        details = open();
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
    }
}
