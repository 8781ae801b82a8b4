package bravonex.tv.webbrowser.tvapp.fragments;

import compat.ThemeColors;

import items.TitledItem;

import app.main.clicks.LoadHomeItemsTask;
import app.main.clicks.MainEntranceListener;
import app.main.clicks.MainRowClickListener;
import app.main.clicks.TextCardPresenter;

import app.ui.cards.CardPresenter;
import app.ui.cards.ImageCardPresenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.leanback.app.A_2;
import androidx.leanback.app.D_2;
import androidx.leanback.app.T_2;
import androidx.leanback.app.a_2;
import androidx.leanback.app.c0_2;
import androidx.leanback.app.j_2;
import androidx.leanback.app.t_2;
import androidx.leanback.widget.B0_2;
import androidx.leanback.widget.C0_2;
import androidx.leanback.widget.a0_2;
import androidx.leanback.widget.h_2;
import androidx.leanback.widget.j0_2;
import androidx.leanback.widget.l0_2;
import androidx.leanback.widget.n1_2;
import androidx.leanback.widget.p1_2;

import java.util.HashMap;

import checks.Preconditions;

import helpers.PrefsHelper;

/**
 * Home browse screen. It has an entries row, five card rows whose adapters are kept in fields, and
 * a settings row whose entries depend on preferences and the device type.
 */
public final class MainFragment extends D_2 {
    public DisplayMetrics displayMetrics;
    public Dialog dialog;
    public h_2 firstRowAdapter;
    public h_2 fourthRowAdapter;
    public h_2 secondRowAdapter;
    public j_2 backgroundManager;
    public h_2 thirdRowAdapter;
    public h_2 fifthRowAdapter;
    public h_2 settingsAdapter;
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // Reuse the background manager already attached to this activity, if any.
        String string = "androidx.leanback.app.j";
        FragmentManager fragmentManager = activity.getFragmentManager();
        a_2 fragment = (a_2) fragmentManager.findFragmentByTag(string);
        j_2 manager;
        // A new manager is created when no tagged fragment exists or when that fragment holds no
        // manager.
        if (fragment == null || (manager = fragment.w) == null) {
            manager = new j_2(activity);
        }
        backgroundManager = manager;
        Window window = getActivity().getWindow();
        View view = window.getDecorView();
        // A manager can be attached to only one view. A reused manager that is already attached
        // makes this method throw.
        if (manager.h) {
            StringBuilder sb = new StringBuilder("Already attached to ");
            sb.append(manager.c);
            String str = sb.toString();
            throw new IllegalStateException(str);
        }
        manager.c = view;
        manager.h = true;
        manager.d.getClass();
        Drawable current = manager.d.a;
        // The copy is made through the constant state and mutate(), so later changes do not touch
        // the shared original drawable.
        manager.g = current == null ? null : current.getConstantState().newDrawable().mutate();
        manager.f();
        j_2 manager2 = backgroundManager;
        Preconditions.checkNotNull(manager2);
        // The same background is applied again on every onResume.
        Drawable drawable = getActivity().getDrawable(2131231123);
        manager2.d.a = drawable;
        manager2.g = drawable;
        if (manager2.k != null) {
            manager2.e(drawable == null ? manager2.a() : drawable);
        }
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Activity activity2 = getActivity();
        Resources resources2 = activity2.getResources();
        Drawable drawable2 = resources2.getDrawable(2131755015);
        Drawable drawable3 = y;
        // Badge and title are stored on the fragment. They reach the title view only when A
        // already exists.
        if (drawable3 != drawable2) {
            y = drawable2;
            p1_2 titleAdapter = A;
            if (titleAdapter != null) {
                n1_2 adapter = (n1_2) titleAdapter;
                adapter.a.setBadgeDrawable(drawable2);
            }
        }
        String string2 = getString(2131951939);
        x = string2;
        p1_2 titleAdapter2 = A;
        if (titleAdapter2 != null) {
            n1_2 adapter2 = (n1_2) titleAdapter2;
            adapter2.a.setTitle(string2);
        }
        this.r(1);
        k0 = true;
        MainEntranceListener listener = new MainEntranceListener();
        w0 = listener;
        T_2 fragment2 = a0;
        // The listener is reapplied to a0, followed by i(), only when it differs from the current
        // one.
        if (fragment2 != null && fragment2.y != listener) {
            fragment2.y = listener;
            fragment2.i();
        }
        Activity activity3 = getActivity();
        int colorResId = 2131099763;
        int color = ThemeColors.getColor(activity3, colorResId);
        g0 = color;
        h0_3 = true;
        T_2 fragment3 = a0;
        // The color is always stored. It is pushed to a0's view only once that view exists.
        if (fragment3 != null) {
            fragment3.I = color;
            fragment3.J = true;
            View view2 = fragment3.x;
            if (view2 != null) {
                view2.setBackgroundColor(color);
                fragment3.j(fragment3.I);
            }
        }
        l0_2 options = new l0_2();
        options.e = 1;
        options.h = true;
        options.i = -1;
        options.j = true;
        options.k = true;
        HashMap map = new HashMap();
        options.l = map;
        options.f = 2;
        options.g = false;
        options.c = false;
        h_2 superAdapter = new h_2(options);
        Context ctx = getContext();
        Preconditions.checkNotNullExpressionValue(ctx, "getContext(...)");
        CardPresenter cardPresenter = new CardPresenter(ctx, 0);
        ImageCardPresenter imagePresenter = new ImageCardPresenter();
        Activity activity4 = getActivity();
        Preconditions.checkNotNullExpressionValue(activity4, "getActivity(...)");
        CardPresenter cardPresenter2 = new CardPresenter(activity4, 1);
        // Rows are added in this order: entries, second, third, fourth, fifth, first, settings.
        // firstRowAdapter ends up sixth, not first.
        String string3 = getString(2131951959);
        // Every row header here is created with 8.
        TitledItem item = new TitledItem(string3, 8);
        TextCardPresenter textPresenter = new TextCardPresenter(this);
        h_2 entriesAdapter = new h_2(textPresenter);
        Resources resources3 = getResources();
        int actionResId = 2131951998;
        String string4 = resources3.getString(actionResId);
        entriesAdapter.q(string4);
        string4 = getString(2131951997);
        entriesAdapter.q(string4);
        string4 = getString(2131951996);
        entriesAdapter.q(string4);
        j0_2 row = new j0_2(item, entriesAdapter);
        superAdapter.q(row);
        h_2 firstAdapter = new h_2(cardPresenter);
        firstRowAdapter = firstAdapter;
        h_2 secondAdapter = new h_2(cardPresenter);
        secondRowAdapter = secondAdapter;
        h_2 thirdAdapter = new h_2(cardPresenter);
        thirdRowAdapter = thirdAdapter;
        // Only the fourth row uses ImageCardPresenter, and only the fifth uses CardPresenter
        // variant 1. The other card rows share cardPresenter.
        h_2 fourthAdapter = new h_2(imagePresenter);
        fourthRowAdapter = fourthAdapter;
        h_2 fifthAdapter = new h_2(cardPresenter2);
        fifthRowAdapter = fifthAdapter;
        string4 = getString(2131951954);
        TitledItem item2 = new TitledItem(string4, 8);
        secondAdapter = secondRowAdapter;
        j0_2 row2 = new j0_2(item2, secondAdapter);
        superAdapter.q(row2);
        string4 = getString(2131951956);
        TitledItem toptitle = new TitledItem(string4, 8);
        thirdAdapter = thirdRowAdapter;
        j0_2 row3 = new j0_2(toptitle, thirdAdapter);
        superAdapter.q(row3);
        string4 = getString(2131951953);
        TitledItem item3 = new TitledItem(string4, 8);
        fourthAdapter = fourthRowAdapter;
        j0_2 row4 = new j0_2(item3, fourthAdapter);
        superAdapter.q(row4);
        string4 = getString(2131951957);
        TitledItem item4 = new TitledItem(string4, 8);
        fifthAdapter = fifthRowAdapter;
        j0_2 row5 = new j0_2(item4, fifthAdapter);
        superAdapter.q(row5);
        string4 = getString(2131951960);
        TitledItem item5 = new TitledItem(string4, 8);
        firstAdapter = firstRowAdapter;
        j0_2 row6 = new j0_2(item5, firstAdapter);
        superAdapter.q(row6);
        string4 = getString(2131951958);
        TitledItem settingshead = new TitledItem(string4, 8);
        TextCardPresenter textPresenter2 = new TextCardPresenter(this);
        h_2 settings = new h_2(textPresenter2);
        settingsAdapter = settings;
        Resources resources4 = getResources();
        int zoomResId = 2131951985;
        string4 = resources4.getString(zoomResId);
        settings.q(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        Resources resources5 = getResources();
        int lightResId = 2131951984;
        string4 = resources5.getString(lightResId);
        settings.q(string4);
        settings = settingsAdapter;
        String prefKey = "HIDE_ZOOM";
        Context context = getContext();
        SharedPreferences prefs = PrefsHelper.getPrefs(context);
        boolean hideZoom = prefs.getBoolean(prefKey, false);
        // HIDE_ZOOM defaults to false. Only the entry text depends on it, so the entry keeps the
        // same position either way.
        if (!hideZoom) {
            Preconditions.checkNotNull(settings);
            string4 = getString(2131952014);
        } else {
            Preconditions.checkNotNull(settings);
            string4 = getString(2131952015);
        }
        settings.q(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        string4 = getString(2131951975);
        settings.q(string4);
        settings = settingsAdapter;
        Activity activity5 = getActivity();
        boolean tvDevice = PrefsHelper.isTvDevice(activity5);
        // This entry exists only on TV devices, so every later settings entry sits one position
        // further on TV than elsewhere.
        if (tvDevice) {
            Preconditions.checkNotNull(settings);
            string4 = getString(2131951961);
            settings.q(string4);
        }
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        string4 = getString(2131951981);
        settings.q(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        Resources resources6 = getResources();
        int advancedResId = 2131951988;
        string4 = resources6.getString(advancedResId);
        settings.q(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        string4 = getString(2131951989);
        settings.q(string4);
        settings = settingsAdapter;
        Preconditions.checkNotNull(settings);
        Resources resources7 = getResources();
        int aboutResId = 2131951986;
        string4 = resources7.getString(aboutResId);
        settings.q(string4);
        settings = settingsAdapter;
        j0_2 row7 = new j0_2(settingshead, settings);
        superAdapter.q(row7);
        d0 = superAdapter;
        C0_2 presenterSelector = (C0_2) superAdapter.x;
        // An adapter without a presenter selector is rejected before any field is replaced.
        if (presenterSelector == null) {
            throw new IllegalArgumentException("Adapter.getPresenterSelector() is null");
        }
        C0_2 presenterSelector2 = e0;
        // The selector is wrapped only when it changed. The new array is one slot longer, e.g. 3
        // presenters from b() give length 4 with error at index 3.
        if (presenterSelector != presenterSelector2) {
            e0 = presenterSelector;
            B0_2[] interfaces = presenterSelector.b();
            a0_2 error = new a0_2();
            error.b = null;
            int count = interfaces.length;
            int newLength = count + 1;
            B0_2[] presenters = new B0_2[newLength];
            System.arraycopy(presenters, 0, interfaces, 0, interfaces.length);
            presenters[count] = error;
            t_2 finalSelector = new t_2(presenterSelector, error, presenters);
            d0.m(finalSelector);
        }
        // Before the view exists, the adapter is only stored in d0. Once the view exists, it is
        // applied to a0 immediately.
        if (super.getView() != null) {
            y();
            h_2 adp = d0;
            T_2 frag = a0;
            frag.g(adp);
        }
        MainRowClickListener coverListener = new MainRowClickListener(this);
        r0 = coverListener;
        A_2 host = super.b0;
        // The listener is stored in r0 and applied to the hosted fragment only when b0 exists.
        if (host != null) {
            Fragment frag = (Fragment) host.a;
            c0_2 horizontal = (c0_2) frag;
            horizontal.m(coverListener);
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        j_2 manager = backgroundManager;
        if (manager != null) {
            // The background is restored on every resume, replacing any drawable set while the
            // screen was away.
            Drawable drawable = getActivity().getDrawable(2131231123);
            manager.d.a = drawable;
            manager.g = drawable;
            if (manager.k != null) {
                manager.e(drawable == null ? manager.a() : drawable);
            }
        }
        // A new task is started on every resume, so the home items load again each time the screen
        // returns.
        new LoadHomeItemsTask(this).execute(new Void[0]);
    }
    public MainFragment() {
        new Handler();
    }
}
