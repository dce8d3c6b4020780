/*
 * Builds a fresh value on each invoke call, choosing the branch by the id fixed at construction.
 * Ids 0 and 1 delegate to static route methods, while ids 2, 3 and the default branch construct
 * new objects every time, so callers never share an instance from those branches. Ids 4 and 5
 * never return: both throw. The icon branch assembles four filled paths into one builder and
 * returns the built vector.
 */
package app.nav;

import java.util.ArrayList;
import java.util.List;

import httpclient.HttpClient;

import pro.evnelor.app.ui.nav.PricingRoute;
import pro.evnelor.app.ui.nav.SplashRoute;

import animation.AnimationState;
import animation.VectorConverters;

import graphics.Color;
import graphics.SolidColor;

import vector.ImageVectorBuilder;

import support.PathBuilder;

import collections.PathNodes;

import httpengine.HttpEngine;

import runtime.Logger;

import errors.UnexpectedCallException;

import ui.progress.ProgressState;

import lambdas.Action;

// Supplies the value selected by id: routes, an animation state, default providers and the Google "G" icon.
public final class DefaultProvider implements Action {
    /**
     * Read only by invoke's switch; any value other than 0 to 5, including negatives, reaches the
     * icon branch.
     */
    public final int id;

    public DefaultProvider(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return PricingRoute.route();
            case 1:
                return SplashRoute.route();
            case 2:
                // A new float animation state starting at 0 is wrapped each call, so two lookups
                // give independent progress states.
                return new ProgressState(new AnimationState(Float.valueOf(0.0F), VectorConverters.FLOAT, null, 12));
            case 3:
                {
                    HttpClient client = new HttpClient();
                    return new HttpEngine(client);
                }
            case 4:
                {
                    // Id 4 logs first and then throws UnexpectedCallException, so no value ever
                    // comes back for it.
                    Logger.error("Unexpected call to default provider");
                    throw new UnexpectedCallException();
                }
            case 5:
                // Id 5 fails immediately, naming LocalLifecycleOwner as the composition local that
                // is not present.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            default:
                {
                    float size;
                    // size is assigned 18 inside the argument list and passed again, so the second
                    // and third arguments are both 18.0f, followed by two 48.0F values.
                    ImageVectorBuilder iconBuilder = new ImageVectorBuilder("GoogleG", size = 18, size, 48.0F, 48.0F, 0L, 0, false, 224);
                    PathBuilder yellowPath = new PathBuilder();
                    // Reuses an existing node list by clearing it or installs a new one, so in
                    // either branch parse writes into the list held by this path builder.
                    ArrayList yellowNodes = (ArrayList) yellowPath.nodes;
                    if (yellowNodes == null) {
                        yellowNodes = new ArrayList<>();
                        yellowPath.nodes = yellowNodes;
                    } else {
                        yellowNodes.clear();
                    }
                    // The red, green and blue blocks below repeat this create, parse and add
                    // sequence with their own path data and fill colour.
                    yellowPath.parse("M43.611 20.083H42V20H24v8h11.303c-1.649 4.657-6.08 8-11.303 8-6.627 0-12-5.373-12-12s5.373-12 12-12c3.059 0 5.842 1.154 7.961 3.039l5.657-5.657C34.046 6.053 29.268 4 24 4 12.955 4 4 12.955 4 24s8.955 20 20 20 20-8.955 20-20c0-1.341-.138-2.65-.389-3.917z",
                            yellowNodes);
                    // The ternary hands addPath the shared empty list instead of null if the
                    // builder's nodes field is null.
                    List yellowList = (ArrayList) yellowPath.nodes;
                    // One empty-list reference serves as the fallback for all four addPath calls.
                    List emptyNodes = PathNodes.EMPTY;
                    // Each path gets a solid fill built from an ARGB long; the trailing null and
                    // 16374 are passed unchanged to all four calls.
                    ImageVectorBuilder.addPath(iconBuilder, yellowList == null ? emptyNodes : yellowList, new SolidColor(Color.fromArgb(4294951175L)), null, 16374);
                    PathBuilder redPath = new PathBuilder();
                    ArrayList redNodes = (ArrayList) redPath.nodes;
                    if (redNodes == null) {
                        redNodes = new ArrayList<>();
                        redPath.nodes = redNodes;
                    } else {
                        redNodes.clear();
                    }
                    redPath.parse("M6.306 14.691l6.571 4.819C14.655 15.108 18.961 12 24 12c3.059 0 5.842 1.154 7.961 3.039l5.657-5.657C34.046 6.053 29.268 4 24 4 16.318 4 9.656 8.337 6.306 14.691z",
                            redNodes);
                    List redList = (ArrayList) redPath.nodes;
                    ImageVectorBuilder.addPath(iconBuilder, redList == null ? emptyNodes : redList, new SolidColor(Color.fromArgb(4294917376L)), null, 16374);
                    PathBuilder greenPath = new PathBuilder();
                    ArrayList greenNodes = (ArrayList) greenPath.nodes;
                    if (greenNodes == null) {
                        greenNodes = new ArrayList<>();
                        greenPath.nodes = greenNodes;
                    } else {
                        greenNodes.clear();
                    }
                    greenPath.parse("M24 44c5.166 0 9.86-1.977 13.409-5.192l-6.19-5.238C29.211 35.091 26.715 36 24 36c-5.202 0-9.619-3.317-11.283-7.946l-6.522 5.025C9.505 39.556 16.227 44 24 44z",
                            greenNodes);
                    List greenList = (ArrayList) greenPath.nodes;
                    ImageVectorBuilder.addPath(iconBuilder, greenList == null ? emptyNodes : greenList, new SolidColor(Color.fromArgb(4283215696L)), null, 16374);
                    PathBuilder bluePath = new PathBuilder();
                    ArrayList blueNodes = (ArrayList) bluePath.nodes;
                    if (blueNodes == null) {
                        blueNodes = new ArrayList<>();
                        bluePath.nodes = blueNodes;
                    } else {
                        blueNodes.clear();
                    }
                    bluePath.parse("M43.611 20.083H42V20H24v8h11.303c-.792 2.237-2.231 4.166-4.087 5.571l.003-.002 6.19 5.238C36.971 39.205 44 34 44 24c0-1.341-.138-2.65-.389-3.917z",
                            blueNodes);
                    ArrayList blueList = (ArrayList) bluePath.nodes;
                    ImageVectorBuilder.addPath(iconBuilder, blueList != null ? blueList : emptyNodes, new SolidColor(Color.fromArgb(4279858898L)), null, 16374);
                    // The finished vector is built from the four paths added above; a new one is
                    // produced on every call with an unmatched id.
                    return iconBuilder.build();
                }
        }
    }
}
