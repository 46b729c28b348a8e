package comment;

/** A lot comment as the server returns it after posting or editing one (LotCommentResponse). */
public class Comment {
}
