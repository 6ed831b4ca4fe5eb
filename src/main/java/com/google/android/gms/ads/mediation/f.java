/*
 * Base holder for two boolean flags, an extras Bundle and a View, in which the three View-taking
 * methods and e() are empty hooks for subclasses to override.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.arr;

@arr
public class f
{
    protected boolean b;
    protected boolean c;
    protected View e;
    protected Bundle d = new Bundle();

    public final void a(Bundle extras)
    {
        // Replaces the initial empty Bundle outright, so passing null makes c() return null.
        d = extras;
    }

    public void a(View view) {}

    public final void a(boolean value)
    {
        b = value;
    }

    public final boolean a()
    {
        return b;
    }

    public void b(View view) {}

    public final void b(boolean value)
    {
        c = value;
    }

    public final boolean b()
    {
        return c;
    }

    public final Bundle c()
    {
        return d;
    }

    public void c(View view) {}

    public View d()
    {
        return e;
    }

    public void e() {}
}
