package app.draft;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ParaphraseAction implements Function0 {
    public final int classId;
    public final DraftViewModel viewModel;
    public final MutableState state;

    /**
     * state holds a Boolean for classId 0 and a DocumentUi for every other classId.
     */
    public ParaphraseAction(DraftViewModel viewModel, MutableState state, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                // The flag is cleared before the session update, so it is already false while the
                // loop retries.
                this.state.setValue(Boolean.FALSE);
                MutableStateFlow uiState = this.viewModel.getState();
                DocumentUi value;
                // Retry until the copy without the exported file is stored without a concurrent
                // change.
                while (!uiState.compareAndSet(value = (DocumentUi) uiState.getValue(),
                        value.copy(value.getLoading(), value.getError(), value.getDoc(), value.getSections(), value.getAbstrak(),
                        value.getBibliography(), value.getGenerating(), value.getGeneratingProgress(), value.getGeneratingMessage(),
                        value.getGenerationPaused(), value.getContinueBusy(), value.getDownloading(), null,
                        value.getDownloadedMime(), value.getSelected(), value.getSigma(), value.getMessage()))) {}
                break;
            default:
                String action = ((DocumentUi) this.state.getValue()).getSigma().getAction();
                // A null last action falls back to "paraphrase", and the action always runs
                // with true.
                if (action == null) {
                    action = "paraphrase";
                }
                this.viewModel.performAction(action, true);
                break;
        }
        return Unit.INSTANCE;
    }
}
