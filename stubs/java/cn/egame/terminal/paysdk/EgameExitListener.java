package cn.egame.terminal.paysdk;

/** Stand-in for the China Telecom pay SDK's exit callback (see EgamePay). */
public interface EgameExitListener {
    void exit();

    void cancel();
}
