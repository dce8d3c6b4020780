/*
 * Supplies the starting mutable state for one Profile field, and kind selects the field. invoke
 * reads that field at call time and wraps it with ComposeHelper.mutableStateOf. Kinds 0–4, kind 10
 * and the default case replace a null string with a fallback. Kinds 5–9 and 11 wrap the field
 * exactly as it is, null included.
 */
package app.onboarding;

import functions.Action;
import app.data.Profile;
import runtime.ComposeHelper;

public final class FieldStringProvider implements Action {
    public final int kind;
    public final Profile data;

    /**
     * The parameters come in the order data then kind, the reverse of the field declarations.
     */
    public FieldStringProvider(Profile data, int kind) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                String nickname = data.nickname;
                // A null nickname starts as an empty string, so the state never holds null for
                // this kind; the same holds for kampus, prodi and fakultas.
                return ComposeHelper.mutableStateOf(nickname == null ? "" : nickname);
            }
            case 1: {
                String jenjang = data.jenjang;
                // A null jenjang starts as "S1" rather than as an empty string.
                return ComposeHelper.mutableStateOf(jenjang == null ? "S1" : jenjang);
            }
            case 2: {
                String kampus = data.kampus;
                return ComposeHelper.mutableStateOf(kampus == null ? "" : kampus);
            }
            case 3: {
                String prodi = data.prodi;
                return ComposeHelper.mutableStateOf(prodi == null ? "" : prodi);
            }
            case 4: {
                String fakultas = data.fakultas;
                return ComposeHelper.mutableStateOf(fakultas == null ? "" : fakultas);
            }
            case 5: {
                return ComposeHelper.mutableStateOf(data.semester);
            }
            case 6: {
                return ComposeHelper.mutableStateOf(data.researchTopic);
            }
            case 7: {
                return ComposeHelper.mutableStateOf(data.thesisTitle);
            }
            case 8: {
                return ComposeHelper.mutableStateOf(data.writingGoal);
            }
            case 9: {
                return ComposeHelper.mutableStateOf(data.deadline);
            }
            case 10: {
                String citationStyle = data.citationStyle;
                // A null citationStyle starts as "APA".
                return ComposeHelper.mutableStateOf(citationStyle == null ? "APA" : citationStyle);
            }
            case 11: {
                return ComposeHelper.mutableStateOf(data.language);
            }
            // Every kind outside 0–11, negatives included, reads aiTone; a null value starts as
            // "santai".
            default: {
                String aiTone = data.aiTone;
                return ComposeHelper.mutableStateOf(aiTone == null ? "santai" : aiTone);
            }
        }
    }
}
