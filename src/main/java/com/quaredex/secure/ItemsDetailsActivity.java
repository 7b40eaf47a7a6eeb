/*
 * Shows one product passed in through Intent extras, lets the user pick a quantity, and then
 * either saves the line to a local cart and posts an order form to the server, or hands the
 * product on to the checkout screen. The quantity buttons change count, write it into cartqtyvalue
 * and call cartcount, which recomputes sum from the unit price and quantity text views. sum is the
 * shared total that the buy button forwards. Adding to the cart runs addContact and getValues to
 * copy the on-screen text into fields, then InsertData sends them on a background AsyncTask. Both
 * the share row and the bottom navigation's home item open a share chooser with the stored
 * referral code.
 */
package com.quaredex.secure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ItemsDetailsActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    Activity context = this;
    SharedPreference sharedPreference;
    private dataAdapter data;
    private Contact dataModel;
    private String prod_price;
    private DatabaseHandler db;
    /**
     * count is the chosen quantity and starts at 1; unitPrice and quantity hold the last values
     * parsed by cartcount.
     */
    int count = 1, unitPrice, quantity;
    /**
     * Running total for the buy-now path: set to the unit price in onCreate and replaced by
     * cartcount after each quantity change.
     */
    public int sum;
    String finalSPrice;
    TextView texttitle, textprice, textdesc, textrating,textcart,textbuy,cartqtyvalue;
    Button dec,inc;
    EditText pricef,finalcal;
    SimpleDraweeView simpleDraweeView;
    private String emp_id,qty;
    /**
     * Sent as fixed form values in every order post.
     */
    private String distributor, status = "Android", type = "Paid";
    String email,product_id;
    LinearLayout layout_share;
    int finalPrice;
    /**
     * Order endpoint, built from the base address in AppConfig.
     */
    String ServerURL = AppConfig.URL + "pages1/pages/pages/forms/temp_placeorder1api.php";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_details);

        BottomNavigationView bottomNavigationView = findViewById(R.id.navigation_main);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // The view holds a single item listener, so this anonymous one replaces the activity set
        // on the previous line and is the one that handles taps.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_home:
                        // The referral code is read from private preferences; if none is stored,
                        // the message ends with an empty code.
                        SharedPreferences referralPrefs = getSharedPreferences("AOP_PREFS13", MODE_PRIVATE);
                        String referralCode = referralPrefs.getString("AOP_PREFS_String13", "");
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, referralCode);
                        // Uses the same key as the previous extra, so this full message replaces
                        // the bare code.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at:" + "https://play.google.com/store/apps/details?id=" + "com.quaredex.secure" + " . Enter my code & then make a payment .Referal Code:-"+referralCode);
                        startActivity(Intent.createChooser(shareIntent, "Share Via"));
                        break;
                }
                // Returning false leaves the tapped item not shown as selected.
                return false;
            }
        });

        db = new DatabaseHandler(this);
        simpleDraweeView = findViewById(R.id.image1);
        layout_share = findViewById(R.id.layout_action1);
        texttitle = findViewById(R.id.txttitle);
        textdesc = findViewById(R.id.txtdesc);
        textrating = findViewById(R.id.text_ratings);
        textprice = findViewById(R.id.txtprice);
        dec=findViewById(R.id.dec);
        inc=findViewById(R.id.inc);
        pricef = findViewById(R.id.pricef);
        cartqtyvalue =  findViewById(R.id.cartqtyvalue);
        finalcal =  findViewById(R.id.finalcal);




        layout_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences referralPrefs = getSharedPreferences("AOP_PREFS13", MODE_PRIVATE);
                String referralCode = referralPrefs.getString("AOP_PREFS_String13", "");
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, referralCode);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at:" + "https://play.google.com/store/apps/details?id=" + "com.quaredex.secure" + " . Enter my code & then make a payment .Referal Code:-"+referralCode);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));

            }
        });


        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity never drops below 1: at count 1 the tap only rewrites the same value
                // and recomputes.
                if (count > 1) {
                    count--;
                }
                cartqtyvalue.setText(String.valueOf(count));
                // Must follow setText, since cartcount reads the quantity back from cartqtyvalue
                // rather than from count.
                cartcount();
            }
        });
        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                cartqtyvalue.setText(String.valueOf(count));
                cartcount();
            }
        });

        textcart =findViewById(R.id.textaddtocart);
        textbuy =findViewById(R.id.textbuynow);



        final String image = getIntent().getStringExtra("image");
        final String title = getIntent().getStringExtra("title");
        final String sdesc = getIntent().getStringExtra("shortdesc");



        SharedPreferences settings = getSharedPreferences("AOP_PREFS", MODE_PRIVATE);
        email = settings.getString("AOP_PREFS_String", "");

        sharedPreference = new SharedPreference();
        emp_id = sharedPreference.getValueuserid(context);
        distributor = sharedPreference.getValuename(context);
        // Bundle getters return 0.0 or 0 when a key is missing, so a product without these extras
        // shows rating 0, price 0 and id "0".
        final double rating = getIntent().getExtras().getDouble("rating");
        final int price = getIntent().getExtras().getInt("price");



        product_id = Integer.toString(getIntent().getExtras().getInt("id"));




        texttitle.setText(title);
        textdesc.setText(sdesc);
        textrating.setText(Double.toString(rating));
        textprice.setText(Integer.toString(price));
        // pricef holds the unit price that cartcount multiplies; finalcal starts equal to it for a
        // quantity of 1.
        pricef.setText(Integer.toString(price));
        finalcal.setText(Integer.toString(price));

        Glide.with(this).load(image).into(simpleDraweeView);


        // Keeps sum valid for buy-now if the quantity is never changed.
        sum = price;




        textcart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refreshes finalcal first, because getValues copies the total from it.
                cartcount();

                addContact();
                getValues();

                // qty must be set before InsertData, because the posted form reads this field, not
                // the qty_number parameter.
                qty = qty_number;
                prod_price = pricef.getText().toString();

                // The order is posted after the local cart row is written, so a failed post still
                // leaves the row in the database.
                InsertData(emp_id,distributor, status, type, product_id, qty_number, prod_price);



            }
        });


        final String email2 = getIntent().getStringExtra("email");




        textbuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ItemsDetailsActivity.this, finalDelivery.class);
                intent.putExtra("image", image);
                intent.putExtra("title", title);
                intent.putExtra("shortdesc", sdesc);
                intent.putExtra("price", price);
                // sum goes as a String while price goes as an int, so the checkout screen must
                // read each with the matching type.
                intent.putExtra("sum", String.valueOf(sum));
                intent.putExtra("email", email2);

                startActivity(intent);
                // Finishing removes this screen, so going back from checkout does not return here.
                finish();
            }
        });


    }


    private void cartcount() {

        // Example: pricef "250" and quantity "3" give sum 750 and finalcal "750". If either text
        // is not a whole number, the exception is swallowed and sum and finalcal keep their
        // previous values.
        try {
            unitPrice = Integer.parseInt(pricef.getText().toString());
            quantity = Integer.parseInt(cartqtyvalue.getText().toString());
            sum = unitPrice * quantity;
            finalcal.setText(Integer.toString(sum));
        } catch (NumberFormatException ex) {
        }
    }

    @Override
    public void onBackPressed() {
        // Always opens MainActivity and closes this screen instead of returning to whatever was
        // beneath it.
        startActivity(new Intent(ItemsDetailsActivity.this, MainActivity.class));
        finish();
    }


    /**
     * Snapshot of the on-screen values, filled by getValues and used to build the cart row and the
     * order.
     */
    private int id;
    private String fname;
    private String sname;
    private String phone_number;
    private String total;
    private String qty_number;

    /**
     * Copies screen text into the fields: fname gets the title, sname and total get the unit
     * price, phone_number gets the computed total, qty_number gets the quantity text, and id the
     * parsed quantity. Only the last step can throw, so with a non-numeric quantity the string
     * fields are still updated and id keeps its previous value, 0 at first.
     */
    public void getValues() {

        try {
            fname = texttitle.getText().toString();
            sname = textprice.getText().toString();
            phone_number = finalcal.getText().toString();
            qty_number = cartqtyvalue.getText().toString();
            total = textprice.getText().toString();
            id = Integer.parseInt(cartqtyvalue.getText().toString());


        } catch (NumberFormatException ex) {
        }
    }


    /**
     * Calls getValues itself so the row reflects the current screen, then writes one Contact
     * through DatabaseHandler and shows a confirmation toast.
     */
    public void addContact() {
        getValues();

        db.addContacts(new Contact(id, fname, sname, phone_number, qty_number, total));
        Toast.makeText(getApplicationContext(), "Item added to cart.", Toast.LENGTH_SHORT).show();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow only finishes, unlike the back button, which opens
                // MainActivity.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return false;
    }



    /**
     * Posts the order as a URL-encoded form on an AsyncTask so the network call stays off the main
     * thread. The values passed to execute are not read; doInBackground builds the form from the
     * captured parameters plus the qty field.
     */
    public void InsertData(final String emp_id,final String distributor, final String status, final String type, final String product_id, final String qty_number, final String prod_price) {
        @SuppressLint("StaticFieldLeak")
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            @Override
            protected String doInBackground(String... params) {

                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("emp_id", emp_id));
                nameValuePairs.add(new BasicNameValuePair("distributor", distributor));
                nameValuePairs.add(new BasicNameValuePair("status", status));
                nameValuePairs.add(new BasicNameValuePair("type", type));
                nameValuePairs.add(new BasicNameValuePair("product_id", product_id));
                nameValuePairs.add(new BasicNameValuePair("qty", qty));
                nameValuePairs.add(new BasicNameValuePair("prod_price", prod_price));



                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(ServerURL);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    // Any status of 300 or above counts as failure and is returned as a message
                    // instead of being thrown.
                    if (httpResponse.getStatusLine().getStatusCode() >= 300) {
                        return "Order not sent: " + httpResponse.getStatusLine();
                    }

                    Log.e("Sending data to server", "URL: " + ServerURL);

                } catch (ClientProtocolException e) {
                    return "Order not sent: " + e;
                } catch (IOException e) {
                    return "Order not sent: " + e;
                }
                // Reached only when the post completed with a status below 300.
                return "Data Inserted Successfully";
            }

            @Override
            protected void onPostExecute(String result) {

                super.onPostExecute(result);
                // Runs on the main thread, so showing a toast is allowed here; only failure
                // messages reach the user, while success is just logged.
                if (result.startsWith("Order not sent")) {
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                    return;
                }
                Log.e("Data sent to server", "URL: " + ServerURL);
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute(emp_id,distributor, status, type, product_id, qty, prod_price);
    }


}
