/*
 * Runs one of eight coroutine bodies, picked by caseIndex, on a single captured data value. The
 * bodies convert a string, map a DocumentResponse or a JSON object into section views, navigate a
 * StepController, call show() or a() on an object, maintain a q6.e_2 cache under its lock, or open
 * a text classification session. invoke first calls j to make a fresh copy bound to the
 * continuation, then runs that copy's l, which holds the bodies.
 */
package app.payment2;

import android.content.Context;
import android.view.textclassifier.TextClassificationManager;

import app.draft.DocSectionView;
import app.draft.ParsedSection;
import app.draft2.DraftScreen;
import app.draft2.DraftSectionView;
import app.guide.ui.StepController;
import helpers.AppHelpers;
import app.data.DocSection;
import app.data.DocumentContent;
import app.data.DocumentResponse;
import app.network.JsonSupport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import v0.v2_2;

// Several suspend blocks share this class; caseIndex picks the block and data holds its captured value.
public final class SuspendTaskLambda extends c9.j_2 implements l9.e_2 {
    public final Object data;
    public final int caseIndex;

    public SuspendTaskLambda(Object data, a9.c_2 continuation, int i) {
        super(2, continuation);
        this.caseIndex = i;
        this.data = data;
    }

    /**
     * The receiver is never run directly; each case builds a copy through j and resumes it with
     * w8.z_2.a.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = caseIndex;
        w9.u_2 coroutineScope = (w9.u_2) obj;
        a9.c_2 continuation = (a9.c_2) obj2;
        switch (i) {
            case 0:
                return ((SuspendTaskLambda) j(continuation, coroutineScope)).l(w8.z_2.a);
            case 1:
                return ((SuspendTaskLambda) j(continuation, coroutineScope)).l(w8.z_2.a);
            case 2:
                return ((SuspendTaskLambda) j(continuation, coroutineScope)).l(w8.z_2.a);
            // Cases 3, 4 and the default return unit themselves and drop whatever l gives back.
            case 3:
                SuspendTaskLambda suspendTaskLambda = (SuspendTaskLambda) j(continuation, coroutineScope);
                w8.z_2 unit = w8.z_2.a;
                suspendTaskLambda.l(unit);
                return unit;
            case 4:
                SuspendTaskLambda suspendTaskLambda2 = (SuspendTaskLambda) j(continuation, coroutineScope);
                w8.z_2 unit2 = w8.z_2.a;
                suspendTaskLambda2.l(unit2);
                return unit2;
            case 5:
                return ((SuspendTaskLambda) j(continuation, coroutineScope)).l(w8.z_2.a);
            case 6:
                return ((SuspendTaskLambda) j(continuation, coroutineScope)).l(w8.z_2.a);
            default:
                SuspendTaskLambda suspendTaskLambda3 = (SuspendTaskLambda) j(continuation, coroutineScope);
                w8.z_2 unit3 = w8.z_2.a;
                suspendTaskLambda3.l(unit3);
                return unit3;
        }
    }

    /**
     * data is cast to the type its case expects, so a mismatched caseIndex throws
     * ClassCastException here; any index outside 0 to 6 is copied as 7.
     */
    @Override
    public final a9.c_2 j(a9.c_2 continuation, Object obj) {
        switch (caseIndex) {
            case 0:
                return new SuspendTaskLambda((String) data, continuation, 0);
            case 1:
                return new SuspendTaskLambda((DocumentResponse) data, continuation, 1);
            case 2:
                return new SuspendTaskLambda((ka.y_2) data, continuation, 2);
            case 3:
                return new SuspendTaskLambda((StepController) data, continuation, 3);
            case 4:
                return new SuspendTaskLambda((l3.v_2) data, continuation, 4);
            case 5:
                return new SuspendTaskLambda((q6.e_2) data, continuation, 5);
            case 6:
                return new SuspendTaskLambda((t0.n_2) data, continuation, 6);
            default:
                return new SuspendTaskLambda((v2_2) data, continuation, 7);
        }
    }

    @Override
    public final Object l(Object obj) {
        DraftSectionView draftSectionView;
        int i = caseIndex;
        ParsedSection parseHtml = null;
        switch (i) {
            case 0:
                w8.a_2.e(obj);
                return d2.c_2.V((String) data);
            // Builds one DocSectionView per section, in order, with its HTML parsed. When
            // t9.n_2.A0 holds for tocLabel, the id stands in as the label. docLabel and
            // bibliography are parsed only when A0 is false and stay null otherwise. All three go
            // back together in one w8.p_2.
            case 1: {
                w8.a_2.e(obj);
                DocumentContent documentContent = ((DocumentResponse) data).content;
                Iterable iterable = documentContent.sections;
                ArrayList arrayList = new ArrayList(x8.m_2.n0(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    DocSection docSection = (DocSection) it.next();
                    String id = docSection.id;
                    String tocLabel = docSection.tocLabel;
                    if (t9.n_2.A0(tocLabel)) {
                        tocLabel = docSection.id;
                    }
                    arrayList.add(new DocSectionView(id, tocLabel, AppHelpers.parseHtml(docSection.html)));
                }
                String str = documentContent.docLabel;
                ParsedSection parseHtml2 = t9.n_2.A0(str) ? null : AppHelpers.parseHtml(str);
                String str2 = documentContent.bibliography;
                if (!t9.n_2.A0(str2)) {
                    parseHtml = AppHelpers.parseHtml(str2);
                }
                return new w8.p_2(arrayList, parseHtml2, parseHtml);
            }
            // When "content" is not a ka.y_2, or its "sections" is not a ka.e_2, the loop runs
            // over x8.s_2.f.
            case 2: {
                w8.a_2.e(obj);
                Object obj2 = ((ka.y_2) data).get("content");
                ka.y_2 contentObject = (ka.y_2) (!(obj2 instanceof ka.y_2) ? null : obj2);
                Object obj3 = contentObject != null ? (ka.l_2) contentObject.get("sections") : null;
                Iterable sectionsArray = (ka.e_2) (obj3 instanceof ka.e_2 ? obj3 : null);
                if (sectionsArray == null) {
                    sectionsArray = x8.s_2.f;
                }
                ArrayList arrayList2 = new ArrayList();
                // Elements that are not a ka.y_2, or whose "id" lookup gives null, are dropped
                // rather than failing the whole list, so three elements with one bare number yield
                // at most two views. A missing label or html becomes "". The role flag comes from
                // x8.l_2.t0 over DraftScreen.sectionKeywords and the role field.
                for (ka.l_2 jsonElement : (Iterable<ka.l_2>) sectionsArray) {
                    if (!(jsonElement instanceof ka.y_2)) {
                        jsonElement = null;
                    }
                    ka.y_2 jsonObject = (ka.y_2) jsonElement;
                    if (jsonObject == null) {
                        draftSectionView = null;
                    } else {
                        String stringField = JsonSupport.getStringField(jsonObject, "id");
                        if (stringField == null) {
                            draftSectionView = null;
                        } else {
                            String stringField2 = JsonSupport.getStringField(jsonObject, "label");
                            if (stringField2 == null) {
                                stringField2 = "";
                            }
                            boolean hasSectionRole = x8.l_2.t0((Iterable) DraftScreen.sectionKeywords, JsonSupport.getStringField(jsonObject, "role"));
                            String stringField3 = JsonSupport.getStringField(jsonObject, "html");
                            if (stringField3 == null) {
                                stringField3 = "";
                            }
                            draftSectionView = new DraftSectionView(stringField, stringField2, hasSectionRole, AppHelpers.parseHtml(stringField3));
                        }
                    }
                    if (draftSectionView != null) {
                        arrayList2.add(draftSectionView);
                    }
                }
                return arrayList2;
            }
            // A null controller is tolerated: navigation is skipped and unit still returned.
            case 3: {
                w8.a_2.e(obj);
                StepController stepController = (StepController) data;
                if (stepController != null) {
                    stepController.navigate("generate_opened");
                }
                return w8.z_2.a;
            }
            case 4:
                w8.a_2.e(obj);
                ((l3.v_2) data).show();
                return w8.z_2.a;
            // Everything runs while holding cache.m. It exits early unless r is true and s is
            // false. A failing t() sets flag t. A failing x() sets u and replaces p, and the work
            // still finishes normally.
            case 5: {
                w8.a_2.e(obj);
                q6.e_2 cache = (q6.e_2) data;
                synchronized (cache.m) {
                    if (!cache.r || cache.s) {
                        return w8.z_2.a;
                    }
                    try {
                        // Lets the IOException handler compile against a method that does not declare it.
                        if (false) {
                            throw (IOException) null;
                        }
                        cache.t();
                    } catch (IOException unused) {
                        cache.t = true;
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // Threshold is inclusive: o of 1999 skips x(), 2000 runs it.
                        if (cache.o >= 2000) {
                            cache.x();
                        }
                    } catch (IOException unused2) {
                        cache.u = true;
                        cache.p = v7.a_2.k(new bb.f_2());
                    }
                    return w8.z_2.a;
                }
            }
            // The widget type is mapped by ordinal: 0 gives "edittext", 1 gives "textview", and
            // any other ordinal throws db.a_2 before a session is created.
            case 6: {
                w8.a_2.e(obj);
                t0.n_2 owner = (t0.n_2) data;
                Context context = owner.b;
                t0.p_2 widgetType = owner.c;
                TextClassificationManager textClassificationManager = (TextClassificationManager) context.getSystemService(TextClassificationManager.class);
                int iOrdinal = widgetType.ordinal();
                String str = "edittext";
                if (iOrdinal != 0) {
                    if (iOrdinal != 1) {
                        throw new db.a_2();
                    }
                    str = "textview";
                }
                p6.v_2.D();
                // The builder yields the TextClassificationContext that
                // createTextClassificationSession needs; the new session is stored in owner.f and
                // also returned.
                return owner.f = textClassificationManager.createTextClassificationSession(p6.v_2.l(context.getPackageName(), str).build());
            }
            // Index 7 and any unexpected index call a() on the v2_2 and return unit.
            default:
                w8.a_2.e(obj);
                ((v2_2) data).a();
                return w8.z_2.a;
        }
    }
}
