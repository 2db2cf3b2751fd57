/*
 * Abstract activity base that hooks subclass setup into creation and sends every activity result
 * to the subclass first.
 */
package me.cytelix.core;

import android.content.Intent;
import android.os.Bundle;

import com.selmevel.rainonleaves.ui.BaseActivity;

public abstract class TraitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the parent's setup is finished before subclass views are
        // set up.
        initViews();
    }

    public abstract void initViews();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract void handleResult(int requestCode, int resultCode, Intent data);
}
