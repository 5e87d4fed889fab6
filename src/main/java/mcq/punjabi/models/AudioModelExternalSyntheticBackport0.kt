package mcq.punjabi.models
