/*
 * Orders group members for display: role 4 before everyone, then role 3 before the rest, and
 * remaining ties by earlier enter timestamp.
 */
package com.evteria.live.communication.group;

import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.Comparator;

class MemberPriorityComparator implements Comparator<GroupMemberModel> {
	final CurrentGroupInfoManager manager;

	MemberPriorityComparator(CurrentGroupInfoManager manager) {
		this.manager = manager;
	}

	@Override
	public int compare(GroupMemberModel o1, GroupMemberModel o2) {
		return compareMembers(o1, o2);
	}

	public int compareMembers(GroupMemberModel member1, GroupMemberModel member2) {
		// Role 4 is checked on the left first, so roles (4, 3) give -1 and (3, 4) give 1.
		if (member1.getMemberRole() == 4) {
			return -1;
		}
		if (member2.getMemberRole() == 4) {
			return 1;
		}

		if (member1.getMemberRole() == 3
				&& member2.getMemberRole() != 3) {
			return -1;
		}

		if (member1.getMemberRole() != 3
				&& member2.getMemberRole() == 3) {
			return 1;
		}

		// Example: two role-1 members with enter times 500 and 200 give a positive result, so the
		// one who entered at 200 sorts first.
		return Long.compare(member1.getEnterTs(), member2.getEnterTs());
	}
}
