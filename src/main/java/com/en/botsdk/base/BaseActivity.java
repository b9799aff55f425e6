/*
 * Abstract activity base that passes creation and destruction straight to AppCompatActivity and
 * leaves cached view lookup by ID to subclasses through two abstract methods.
 */
package com.en.botsdk.base;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public abstract class BaseActivity extends AppCompatActivity {
    private HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses decide how lookups are cached and when that cache is emptied with the clear
     * method.
     */
    public abstract View _$_findCachedViewById(int id);

    public abstract void _$_clearFindViewByIdCache();
}
