package com.velsavex.photolib.ui;

/**
 * The router's home content: the buttons of every screen (frag_home).
 */
public class HomeFragment extends app.editor2.HomeFragment {
}
