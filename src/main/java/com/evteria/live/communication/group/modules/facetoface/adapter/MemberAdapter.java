/*
 * Backs a RecyclerView list of face-to-face members, followed by one footer row. addMembers
 * appends members whose uuid is not yet present and keeps the signed-in user's entry in row 0.
 * removeMembers drops entries by uuid. The footer sits at position members.size(), so
 * getItemCount, getItemViewType and onBindViewHolder all depend on that same size check. Member
 * rows show an avatar and a nickname, and the footer runs a looping fade on its add icon.
 */
package com.evteria.live.communication.group.modules.facetoface.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.NickDisplayUtil;
import com.xiaomi.channel.proto.FaceToFace.MemberInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held in display order, so each index is also an adapter position; position members.size()
     * belongs to the footer.
     */
    ArrayList<MemberInfo> members = new ArrayList<>();

    /**
     * Each incoming member is matched by uuid against the current list with a linear scan. A
     * member already shown, or repeated in the input, is added only once, and each insert is
     * reported on its own.
     */
    synchronized public void addMembers(List<MemberInfo> members) {
        for (MemberInfo member : members) {
            boolean exist = false;
            for (int i = 0; i < this.members.size(); i++) {
                if (this.members.get(i).getUuid().equals(member.getUuid())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                this.members.add(member);
                // 将自己提前
                if (this.members.size() > 1) {
                    // Once the user's own entry is swapped to index 0, later scans find it at i ==
                    // 0, so the swap does nothing and no change is sent. Example: list [A,B], self
                    // S added gives [A,B,S]; S is found at i=2, the swap gives [S,B,A], row 0 is
                    // rebound and row 2 is reported inserted.
                    long selfUid = UserInfoManager2.getInstance().getUid();
                    for (int i = 0; i < this.members.size(); i++) {
                        if (this.members.get(i).uuid.longValue() == selfUid) {
                            Collections.swap(this.members, 0, i);
                            if (i > 0) {
                                notifyItemChanged(0);
                            }
                            break;
                        }
                    }
                }

                // The swap above only ever moves the entry just added (the last slot) to the front,
                // so row 0 is rebound there and the insert is reported at the last slot.
                notifyItemInserted(this.members.size() - 1);
            }
        }
    }

    /**
     * For each item, only the first entry with the same uuid is removed; items not in the list are
     * ignored.
     */
    public void removeMembers(List<MemberInfo> list) {
        for (MemberInfo item : list) {
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getUuid().equals(item.getUuid())) {
                    members.remove(members.get(i));
                    // After the removal, the entries after i shift up one, so the rows from i to
                    // the last member are rebound.
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, members.size() - i);
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View end = LayoutInflater.from(parent.getContext()).inflate(R.layout.face_to_face_item_end, parent, false);
            return new EndViewHolder(end);
        } else {
            View member = LayoutInflater.from(parent.getContext()).inflate(R.layout.face_to_face_item, parent, false);
            return new MemberViewHolder(member);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer takes the slot just past the members, so an empty list still shows it at
        // position 0.
        if (position == members.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == members.size()) {
            ((EndViewHolder) holder).playAlphaAnimation();
        } else {
            ((MemberViewHolder) holder).bind(members.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the footer.
        return members.size() + 1;
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        BaseImageView avatarView;
        TextView nameView;

        MemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.face2face_item_imgAvatar);
            nameView = itemView.findViewById(R.id.face2face_item_txtName);
        }

        /**
         * Avatar and name are both looked up by the member's uuid; the name view is given the
         * nickname from the member info.
         */
        public void bind(MemberInfo member) {
            AvatarLoader.loadAvatar(avatarView, member.getUuid().longValue(), member.getAvatar().longValue(), true);
            NickDisplayUtil.showName(nameView, member.getUuid().longValue(), 5, new NickDisplayUtil.NickParamsBuilder()
                    .withNick(member.getNickname()).build());
        }
    }

    static class EndViewHolder extends RecyclerView.ViewHolder {
        ImageView addImage;
        Animation fadeAnimation;

        EndViewHolder(View itemView) {
            super(itemView);
            addImage = itemView.findViewById(R.id.face2face_item_end_imgAdd);
            fadeAnimation = AnimationUtils.loadAnimation(GlobalData.getApplication(), R.anim.alpha_fade);
        }

        /**
         * Fades the add icon from invisible to fully visible and back over 2000 ms, repeating
         * without end; it starts each time the footer is bound.
         */
        private void playAlphaAnimation() {
            ObjectAnimator animator = ObjectAnimator.ofFloat(addImage, "alpha", 0f, 1f, 0f);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }
}
