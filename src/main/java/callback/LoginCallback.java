package callback;

/**
 * Told when a login the user was asked for has finished. onComplete, onLogin and onLoginSuccess
 * are one event under three names: onComplete hands it to onLogin and onLogin to
 * onLoginSuccess, so a callback overrides whichever name it uses.
 */
public interface LoginCallback {

    default void onComplete() {
        onLogin();
    }

    default void onLogin() {
        onLoginSuccess();
    }

    default void onLoginSuccess() {
    }
}
