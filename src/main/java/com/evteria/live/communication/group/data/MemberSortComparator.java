/*
 * Comparator behind GroupDataManager.sortMembers: role 4 first, then role 3, then the rest, with
 * remaining ties ordered by earlier enter timestamp.
 */
package com.evteria.live.communication.group.data;

import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.Comparator;

final class MemberSortComparator implements Comparator<GroupMemberModel> {
	@Override
	public int compare(GroupMemberModel o1, GroupMemberModel o2) {
		return compareMemberRank(o1, o2);
	}

	public int compareMemberRank(GroupMemberModel left, GroupMemberModel right) {
		// Role 4 is tested before role 3, so (4, 3) gives -1 and (3, 4) gives 1.
		if (left.getMemberRole() == 4) {
			return -1;
		}
		if (right.getMemberRole() == 4) {
			return 1;
		}

		if (left.getMemberRole() == 3
				&& right.getMemberRole() != 3) {
			return -1;
		}

		if (left.getMemberRole() != 3
				&& right.getMemberRole() == 3) {
			return 1;
		}

		// Long.compare avoids the overflow that subtracting two large timestamps could cause.
		return Long.compare(left.getEnterTs(), right.getEnterTs());
	}
}
