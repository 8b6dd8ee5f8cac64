package agora.openvcall.model;

/**
 * Stand-in for the Agora OpenVCall demo's CurrentUserSettings: the video call settings holder. The
 * app only keeps one instance of it and reads nothing from it.
 */
public class CurrentUserSettings {
}
