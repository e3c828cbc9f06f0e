/*
 * Makes app.editor2.HomeFragment available in this package with no added behavior.
 */
package com.velsavex.photolib.ui;

public class HomeFragment extends app.editor2.HomeFragment {
}
