/*
 * Builds the catalogue of blend effects that callers receive as a list. It holds 46 single effects
 * followed by seven composites made by chaining some of those effect types. Each call creates new
 * instances, so lists and their items are never shared between calls. The list order is exactly
 * the order written here.
 */
package com.velsavex.corephoto.support.templates;

import app.blend.effect.BlenderCtnLeftCircle;
import app.blend.effect.BlenderCtnLeftRect;
import app.blend.effect.BlenderCtnUpCircle;
import app.blend.effect.BlenderCtnUpRect;
import app.blend.effect.BlenderCurve1Transition;
import app.blend.effect.BlenderCurve2Transition;
import app.blend.effect.BlenderDiagonal1Transition;
import app.blend.effect.BlenderDiagonal2Transition;
import app.blend.effect.CompositeTransition;
import app.blend.effect.CropRectBlender;
import app.blend.effect.CtnlrCircleTransition;
import app.blend.effect.CtnlrRectTransition;
import app.blend.effect.CubeTransition;
import app.blend.effect.DoorWayTransition;
import app.blend.effect.HeartTransition;
import app.blend.effect.HorizontalRectBlender;
import app.blend.effect.HorizontalRepeat3Blender;
import app.blend.effect.HorizontalRepeatBlender;
import app.blend.effect.Hyperbola11Transition;
import app.blend.effect.Hyperbola12Transition;
import app.blend.effect.Hyperbola21Transition;
import app.blend.effect.Hyperbola22Transition;
import app.blend.effect.HypotenuseH2Blender;
import app.blend.effect.HypotenuseV1Blender;
import app.blend.effect.HypotenuseV2Blender;
import app.blend.effect.Inverse1OpTransition;
import app.blend.effect.Log1Transition;
import app.blend.effect.Log2Transition;
import app.blend.effect.LuRdBlender;
import app.blend.effect.MergeBlender;
import app.blend.effect.MosaicTransition;
import app.blend.effect.PerlinTransition;
import app.blend.effect.Polar1Transition;
import app.blend.effect.RadialCircle2Blender;
import app.blend.effect.Random1OpTransition;
import app.blend.effect.RhombusBlender;
import app.blend.effect.Sin11OpTransition;
import app.blend.effect.Sin12OpTransition;
import app.blend.effect.SplitBlender;
import app.blend.effect.SplitBlender2;
import app.blend.effect.SplitBlender3;
import app.blend.effect.SplitBlender4;
import app.blend.effect.SquareRingBlender;
import app.blend.effect.UlDrBlender;
import app.blend.effect.VerticalRectBlender;
import app.blend.effect.VerticalRepeat3Blender;
import app.blend.effect.VerticalRepeatBlender;
import app.blend.source.BlendSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TemplateFactory {

    /**
     * Returns a mutable list of 53 entries: 46 single effects first, then the composites in the
     * order they are added.
     */
    public static List<BlendSource> createTemplates() {
        // Wrapped in a new ArrayList because the fixed-size list from Arrays.asList would throw
        // UnsupportedOperationException on the add calls below.
        List<BlendSource> templates = new ArrayList<>(Arrays.<BlendSource>asList(
                new VerticalRectBlender(), new HorizontalRectBlender(), new RadialCircle2Blender(), new SquareRingBlender(),
                new RhombusBlender(), new BlenderCurve1Transition(), new BlenderCurve2Transition(), new SplitBlender(),
                new SplitBlender2(), new SplitBlender3(), new SplitBlender4(), new BlenderDiagonal1Transition(),
                new BlenderDiagonal2Transition(), new HypotenuseH2Blender(), new HypotenuseV1Blender(), new HypotenuseV2Blender(),
                new LuRdBlender(), new UlDrBlender(), new CropRectBlender(), new HorizontalRepeatBlender(),
                new VerticalRepeatBlender(), new HorizontalRepeat3Blender(), new VerticalRepeat3Blender(), new CtnlrRectTransition(),
                new BlenderCtnUpRect(), new CtnlrCircleTransition(), new BlenderCtnUpCircle(), new BlenderCtnLeftCircle(),
                new BlenderCtnLeftRect(), new MergeBlender(), new Hyperbola11Transition(), new Hyperbola12Transition(),
                new Hyperbola21Transition(), new Hyperbola22Transition(), new Inverse1OpTransition(), new Log1Transition(),
                new Log2Transition(), new Polar1Transition(), new Random1OpTransition(), new Sin11OpTransition(),
                new Sin12OpTransition(), new HeartTransition(), new CubeTransition(), new DoorWayTransition(),
                new MosaicTransition(), new PerlinTransition()));

        // Two-step composites, each built from fresh instances separate from those in the list
        // above.
        templates.add(composite("Blender3VH", new VerticalRectBlender(), new HorizontalRectBlender()));
        templates.add(composite("Blender3HV", new HorizontalRectBlender(), new VerticalRectBlender()));
        templates.add(composite("Blender3RC", new RadialCircle2Blender(), new SquareRingBlender()));
        templates.add(composite("Blender3SC", new SplitBlender(), new BlenderCurve1Transition()));

        // Three-step composites. Repeating a type, as in VVH, passes two separate instances of
        // that class.
        templates.add(composite("Blender4VVH", new VerticalRectBlender(), new VerticalRectBlender(), new HorizontalRectBlender()));
        templates.add(composite("Blender4HHV", new HorizontalRectBlender(), new HorizontalRectBlender(), new VerticalRectBlender()));
        templates.add(composite("Blender4RRD", new RadialCircle2Blender(), new SquareRingBlender(), new BlenderDiagonal1Transition()));
        return templates;
    }

    /**
     * Names a new CompositeTransition and adds each step in argument order. With no steps the
     * composite stays empty.
     */
    private static CompositeTransition composite(String name, BlendSource... steps) {
        CompositeTransition composite = new CompositeTransition();
        composite.setName(name);
        for (BlendSource step : steps) {
            composite.addTransition(step);
        }
        return composite;
    }
}
