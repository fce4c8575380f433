/*
 * Reports a list choice: its position, an image flag, the member.
 */
package com.raldalix.Callback;

import com.raldalix.model.FamilyMember;

public interface SelectionCallback {
    void getSelection(int position, String selected_img_flag, FamilyMember familyMember);
}
