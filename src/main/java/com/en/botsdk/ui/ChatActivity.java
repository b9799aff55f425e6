/*
 * Shows the chat screen: inflates the chat layout, adds one ChatFragment to its container, and
 * overrides the base activity's view-lookup hooks with a lazily built id-to-View cache.
 */
package com.en.botsdk.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.en.botsdk.R;
import com.en.botsdk.base.BaseActivity;

import java.util.HashMap;

/**
 * This activity is used to show the chat fragment on the screen
 */

public final class ChatActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view != null) {
            return view;
        }
        // Misses are cached too, even as null, so an absent id is looked up again on each call.
        View findViewById = findViewById(id);
        this._$_findViewCache.put(id, findViewById);
        return findViewById;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_chat);
        // On recreation the fragment manager restores the earlier ChatFragment from the bundle, so
        // adding another here would stack a second copy.
        if (bundle != null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.chatFragment, new ChatFragment());
        transaction.commit();
    }
}
