package app.draft;

import l9.Function0;
import w8.Unit;
import z0.MutableState;
import z9.MutableStateFlow;

public final class ParaphraseAction implements Function0 {
    public final int classId;
    public final DraftViewModel viewModel;
    public final MutableState state;

    /**
     * state holds a Boolean for classId 0 and a Session for every other classId.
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
                MutableStateFlow uiState = this.viewModel.uiState;
                Object value;
                // Retry until the copied session is stored without a concurrent change.
                while (!uiState.compareAndSet(value = uiState.getValue(),
                        Session.copy((Session) value, false, null, null, null, null, null, false, 0, null, false, false,
                        null, null, null, null, null, null, 126975))) {}
                break;
            default:
                String action = ((Session) this.state.getValue()).assistant.editableCommand;
                // A null editableCommand falls back to "paraphrase", and the action always runs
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
