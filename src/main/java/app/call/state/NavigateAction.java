/*
 * Click callbacks that write a shared MutableState and then navigate, chosen by kind. Kind 0 sets
 * the state to true and opens the settings route, and kind 1 clears it to null and pops the back
 * stack. Any other value clears it and navigates to home with options from OptionsLambda(22).
 */
package app.call.state;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import app.core.OptionsLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NavigateAction implements Function0 {
    public final int kind;
    public final NavHostController navigator;
    public final MutableState state;

    public NavigateAction(NavHostController navigator, MutableState state, int kind) {
        this.kind = kind;
        this.navigator = navigator;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(Boolean.TRUE);
                this.navigator.navigate("settings");
                break;
            case 1:
                this.state.setValue(null);
                this.navigator.popBackStack();
                break;
            default:
                this.state.setValue(null);
                Function1 options = new OptionsLambda(22);
                this.navigator.navigate("home", options);
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
