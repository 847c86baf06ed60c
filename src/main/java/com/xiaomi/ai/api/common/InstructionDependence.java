/*
 * Holds the id and optional predicate that an instruction depends on; Instruction.checkDependence
 * compares them against a given id and predicate.
 */
package com.xiaomi.ai.api.common;

import com.xiaomi.common.Optional;

public class InstructionDependence {
    private String id;
    private Optional<String> predicate;

    public InstructionDependence() {
    }

    public InstructionDependence(String id, Optional<String> predicate) {
        this.id = id;
        this.predicate = predicate;
    }

    /**
     * Returns null until a predicate is set or passed to the constructor.
     */
    public Optional<String> getPredicate() {
        return predicate;
    }

    public void setPredicate(String predicate) {
        this.predicate = Optional.ofNullable(predicate);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
