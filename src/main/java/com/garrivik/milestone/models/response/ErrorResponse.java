package com.garrivik.milestone.models.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garrivik.milestone.models.SCError;

import java.util.List;

/**
 * this model class will be used to deserialize error response from API
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse {
    /**
     * Holds every error the API returned. ignoreUnknown lets extra keys in the response pass
     * without failing.
     */
    @JsonProperty("error")
    List<SCError> error;

    public List<SCError> getErrors() {
        return error;
    }

    public void setErrors(List<SCError> errors) {
        this.error = errors;
    }
}
