package com.xiaomi.ai.api.common;

import com.xiaomi.common.Optional;

/**
 * <p>
 * An instruction message with an {@link InstructionHeader}.</p>
 *
 * @param <T> the payload type of the Instruction.
 */
public class Instruction<T> extends Message<InstructionHeader, T> {

    public Instruction() {
        super();
    }

    public Instruction(InstructionHeader header, T payload) {
        super(header, payload);
    }

    public String getId() {
        return getHeader().getId();
    }

    public Optional<String> getDialogId() {
        return getHeader().getDialogId();
    }

    /**
     * A null predicate counts as "true". Returns false when the header has no dependence,
     * otherwise true only if both the id and the predicate match.
     */
    public boolean checkDependence(String id, String predicate) {
        if (predicate == null) {
            predicate = "true";
        }
        // The header's dependence field starts out null until setDependence is called, so a
        // null value is treated as no dependence.
        Optional<InstructionDependence> optional = getHeader().getDependence();
        if (optional != null && optional.isPresent()) {
            final InstructionDependence dependence = optional.get();
            final String dependencePredicate;
            if (dependence.getPredicate() != null && dependence.getPredicate().isPresent()) {
                dependencePredicate = dependence.getPredicate().get();
            } else {
                dependencePredicate = "true";
            }
            return dependence.getId().equals(id) && dependencePredicate.equals(predicate);
        }
        return false;
    }
}
