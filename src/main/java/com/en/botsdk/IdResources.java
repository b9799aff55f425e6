package com.en.botsdk;

public final class IdResources {
    /**
     * Resource ids must match the packaged resources; change them only together.
     */
    public final static int firstResId = 2131099712;
    public final static int secondResId = 2131099715;
}
