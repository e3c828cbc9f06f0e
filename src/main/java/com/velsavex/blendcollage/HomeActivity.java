/*
 * Home screen that shows the template grid and starts the photo picker for a chosen template. The
 * template list is built once by getTemplates and shared with the template fragments. launchPicker
 * reads a template's photo count (2 unless it is a CompositeTransition) and finds the template's
 * position among templates with that same count. It sends both to MultiPhotoSelectorActivity, with
 * BlenderEditorActivity as the next screen. On each resume, the gallery button is shown only when
 * storage permission is granted and at least one .jpg photo file is found.
 */
package com.velsavex.blendcollage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.blend.source.BlendSource;
import app.blend.effect.CompositeTransition;

import com.velsavex.blendcollage.template.TemplateFragment;
import com.velsavex.corephoto.support.FileUtils;
import com.velsavex.corephoto.support.PermissionUtils;
import com.velsavex.corephoto.support.templates.TemplateFactory;
import com.velsavex.photolib.ActivityRouter;
import com.velsavex.photolib.GalleryActivity;
import com.velsavex.photolib.MultiPhotoSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeActivity extends ActivityRouter {
    /**
     * Null until the first getTemplates call builds it; the same list is reused after that.
     */
    private List<BlendSource> templates;

    private View galleryButton;

    @Override
    public void onBtnClick(View view) {
        if (view.getId() == R.id.btn_home_gallery) {
            // Request code 1 is the same one launchPicker uses.
            this.beforeStartActivity();
            this.startActivityForResult(new Intent(this, GalleryActivity.class), 1);
        } else {
            super.onBtnClick(view);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.galleryButton = this.findViewById(R.id.btn_home_gallery);
    }

    @Override
    protected Fragment createContentFragment() {
        return new TemplateFragment();
    }

    public void launchPicker(BlendSource source) {
        // The photo count also serves as the template type. Pick min and max are both set to it,
        // which asks for exactly that many photos.
        int photoCount = templateType(source);
        // The index counts only templates with the same photo count, not the full list. For
        // example, choosing the third 3-photo template gives index 2.
        int templateIndex = findTemplateIndex(this.getTemplates(), photoCount, source);
        Intent intent = new Intent(this, MultiPhotoSelectorActivity.class);
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", photoCount);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", photoCount);
        intent.putExtra("ACTION_FORWARD_ACTIVITY", BlenderEditorActivity.class);
        intent.putExtra("INTENT_TEMPLATE_INDEX", templateIndex);
        intent.setAction("ACTION_MULTIPLE_PICK");
        this.startActivityForResult(intent, 1);
    }

    public List<BlendSource> getTemplates() {
        if (this.templates == null) {
            this.templates = TemplateFactory.createTemplates();
        }

        return this.templates;
    }

    // Index of the template among the templates of the same type, 0 when not found
    private static int findTemplateIndex(List<BlendSource> templates, int type, BlendSource source) {
        int index = templatesOfType(templates, type).indexOf(source);
        if (index == -1) {
            index = 0;
        }

        return index;
    }

    /**
     * Keeps list order and returns a new list of every template whose templateType equals type.
     * The list is empty when none match.
     */
    public static List<BlendSource> templatesOfType(List<BlendSource> templates, int type) {
        ArrayList<BlendSource> matches = new ArrayList<>();
        Iterator<BlendSource> iterator = templates.iterator();

        while(iterator.hasNext()) {
            BlendSource template = iterator.next();
            if (templateType(template) == type) {
                matches.add(template);
            }
        }

        return matches;
    }

    /**
     * Any source that is not a CompositeTransition counts as a two-photo template.
     */
    private static int templateType(BlendSource source) {
        int type;
        if (source instanceof CompositeTransition) {
            type = ((CompositeTransition)source).getPhotoCount();
        } else {
            type = 2;
        }

        return type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button is hidden on every resume and shown again only if the checks below pass. So
        // it disappears once permission is gone or no .jpg photos remain.
        if (this.galleryButton != null) {
            this.galleryButton.setVisibility(View.GONE);
            if (PermissionUtils.hasStoragePermission(this)) {
                List<File> photos = FileUtils.getPhotoFiles(this, ".jpg");
                if (photos != null && photos.size() > 0) {
                    this.galleryButton.setVisibility(View.VISIBLE);
                }
            }
        }

        // afterResume runs even when the gallery button was not found.
        this.afterResume();
    }
}
