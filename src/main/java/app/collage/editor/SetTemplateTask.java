/*
 * Applies a stencil template to PipEditorView on the GL thread. Path 0 feeds the box overlay, path
 * 1 is loaded as the mask and handed to the stencil filter, and the template's stencil count
 * drives drawBackground. When the template or either filter is missing, it only refreshes activity
 * state.
 */
package app.collage.editor;

import android.graphics.Bitmap;

import app.blend.source.BlendSource;
import app.photo.collage.editor.source.stencil.StencilSource;

import com.velsavex.corephoto.support.PhotoAppUtils;

class SetTemplateTask implements Runnable {
    final PipEditorView view;
    final BlendSource template;

    SetTemplateTask(PipEditorView view, BlendSource template) {
        this.view = view;
        this.template = template;
    }

    @Override
    public void run() {
        this.view.sampleScale = 1;
        if (this.view.viewWidth > 1000.0f) {
            this.view.sampleScale = 1;
        }
        if (!(this.template == null || this.view.boxEditor == null || this.view.stencilMask == null)) {
            this.view.boxEditor.setLabel(this.template.getPaths()[0]);
            this.view.boxEditor.unload();
            this.view.boxEditor.load((int) this.view.viewWidth, (int) this.view.viewHeight);
            Bitmap bitmap = PhotoAppUtils.getInstance().loadAssetBitmap(this.template.getPaths()[1], this.view.sampleScale, false);
            // The previous mask is recycled here, so nothing else may keep using it.
            if (this.view.maskBitmap != null) {
                this.view.maskBitmap.recycle();
            }
            this.view.maskBitmap = bitmap;
            this.view.stencilMask.setSize((float) ((int) this.view.viewWidth), (float) ((int) this.view.viewHeight));
            this.view.stencilMask.setStencilBitmap(bitmap);
            this.view.stencilMask.load((int) this.view.viewWidth, (int) this.view.viewHeight);
            // The template must be a StencilSource; any other BlendSource fails this cast.
            this.view.stencilCount = ((StencilSource) this.template).getStencilCount();
            // Crop and foreground position are reset only on a new template, so applying the same
            // one again keeps the user's placement.
            if (this.view.currentOperation != this.template) {
                this.view.updateCropRect();
                this.view.fgEditor.resetPosition();
                this.view.currentOperation = this.template;
            }
            this.view.requestRender();
        }
        // Always runs, matching the updateActivityState call in setTemplate.
        this.view.listener.refreshActivityState();
    }
}
