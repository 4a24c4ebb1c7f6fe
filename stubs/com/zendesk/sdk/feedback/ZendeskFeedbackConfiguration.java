// Stand-in for Zendesk's SDK: only what the project calls. Not the real library.
package com.zendesk.sdk.feedback;

import java.io.Serializable;
import java.util.List;

public interface ZendeskFeedbackConfiguration extends Serializable {
    List<String> getTags();

    String getRequestSubject();

    String getAdditionalInfo();
}
