package com.xiaomi.ai.api.common;

import com.xiaomi.common.Optional;

/**
 * <p>
 * The header of an instruction.</p>
 */
public class InstructionHeader extends MessageHeader<InstructionHeader> {

    private String id;

    /**
     * These Optional fields stay null until their setters run, so getters can return null rather
     * than empty.
     */
    private Optional<String> dialog_id;

    private Optional<InstructionDependence> dependence;

    public InstructionHeader() {
    }

    public InstructionHeader(String namespace, String name) {
        super(namespace, name);
    }

    /**
     * Get message id.
     *
     * @return the message id
     */
    public String getId() {
        return id;
    }

    /**
     * Set message id to header.
     *
     * @param id the message id.
     */
    public InstructionHeader setId(String id) {
        this.id = id;
        return this;
    }

    public Optional<String> getDialogId() {
        return dialog_id;
    }

    /**
     * A null dialogId is stored as an empty Optional. Returns this so calls can be chained.
     */
    public InstructionHeader setDialogId(String dialogId) {
        this.dialog_id = Optional.ofNullable(dialogId);
        return this;
    }

    public Optional<InstructionDependence> getDependence() {
        return dependence;
    }

    /**
     * Unlike setId and setDialogId, this setter does not return the header, so it cannot be
     * chained.
     */
    public void setDependence(InstructionDependence dependence) {
        this.dependence = Optional.ofNullable(dependence);
    }
}
