/*
 * Groups the payload classes for the Agent namespace, each tagged with @NamespaceName so it pairs
 * with the matching "Agent.*" key in the name mapping. Forward wraps a whole nested instruction
 * together with a TargetDef, Answer carries an arbitrary JSON object, and Query carries a single
 * string.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;

public class Agent {
  @NamespaceName(name = "Forward", namespace = "Agent")
  public static class Forward implements InstructionPayload {

    @Required
    private Instruction<InstructionPayload> forward;
    @Required
    private TargetDef target;


    /**
     * The empty constructor lets a deserializer create the object before filling fields through
     * the setters, which return this so calls can be chained.
     */
    public Forward() {

    }

    public Forward(Instruction<InstructionPayload> forward, TargetDef target) {
      this.forward = forward;
      this.target = target;
    }

    @Required
    public Forward setForward(Instruction<InstructionPayload> forward) {
      this.forward = forward;
      return this;
    }

    @Required
    public Instruction<InstructionPayload> getForward() {
      return this.forward;
    }

    @Required
    public Forward setTarget(TargetDef target) {
      this.target = target;
      return this;
    }

    @Required
    public TargetDef getTarget() {
      return this.target;
    }
  }

  public static enum TargetDef {
    /**
     * Jackson maps an unrecognized target value to UNKNOWN when the reader enables
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE.
     */
    @JsonEnumDefaultValue
    UNKNOWN(-1),
    TV(0),
    REMOTE_CONTROLLER(1);

    /**
     * The id differs from the ordinal: TV has ordinal 1 but id 0, and UNKNOWN has ordinal 0 but id
     * -1.
     */
    private int id;

    private TargetDef(int id) {
      this.id = id;
    }

    public int getId() {
      return id;
    }

  }

  @NamespaceName(name = "Answer", namespace = "Agent")
  public static class Answer implements InstructionPayload {

    @Required
    private ObjectNode answer;


    public Answer() {

    }

    public Answer(ObjectNode answer) {
      this.answer = answer;
    }

    @Required
    public Answer setAnswer(ObjectNode answer) {
      this.answer = answer;
      return this;
    }

    @Required
    public ObjectNode getAnswer() {
      return this.answer;
    }
  }

  @NamespaceName(name = "Query", namespace = "Agent")
  public static class Query implements InstructionPayload {

    @Required
    private String query;


    public Query() {

    }

    public Query(String query) {
      this.query = query;
    }

    @Required
    public Query setQuery(String query) {
      this.query = query;
      return this;
    }

    @Required
    public String getQuery() {
      return this.query;
    }
  }
}
