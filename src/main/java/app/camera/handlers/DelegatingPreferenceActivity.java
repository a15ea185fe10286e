package app.camera.handlers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Routes content views, menus and lifecycle events through one lazily created AppCompat delegate.
 */
public abstract class DelegatingPreferenceActivity extends PreferenceActivity {
    public c.b.c.i delegate;

    /**
     * @return the AppCompat delegate used by this activity, created on first use.
     */
    public final c.b.c.i getDelegate() {
        // Created on first call and reused for the rest of the activity's life.
        if (this.delegate == null) {
            this.delegate = new c.b.c.j(this, null, null, this);
        }
        return this.delegate;
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().c(view, params);
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().g();
    }

    @Override
    public void invalidateOptionsMenu() {
        getDelegate().j();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().k(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Here the delegate is called before super.onCreate, while the other lifecycle overrides
        // call super first; keep this order.
        getDelegate().i();
        getDelegate().l(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().m();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().n(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        getDelegate().o();
    }

    @Override
    public void onStop() {
        super.onStop();
        getDelegate().r();
    }

    @Override
    public void onTitleChanged(CharSequence title, int color) {
        // Only the title is forwarded to the delegate; the color is passed to super alone.
        super.onTitleChanged(title, color);
        getDelegate().y(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        getDelegate().u(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().v(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().w(view, params);
    }
}
