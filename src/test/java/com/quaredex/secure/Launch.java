/*
 * Smoke run with no assertions: it starts the shared server and main screen through AppTest, then
 * prints the title and each row's title and price. It passes as long as startup does not throw.
 */
package com.quaredex.secure;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        AppTest.startShop();
        MainActivity main = AppTest.start();
        System.out.println(main.getTitle());
        RecyclerView list = main.findViewById(R.id.recylcerView);
        // getChildCount counts only the rows laid out in the 480 by 800 area, not every adapter
        // item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(AppTest.text(row.findViewById(R.id.textViewTitle)) + "  " + AppTest.text(row.findViewById(R.id.textViewPrice)));
        }
    }
}
